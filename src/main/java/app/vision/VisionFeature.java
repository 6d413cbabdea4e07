/*
 * Five feature constants; ordinal() follows declaration order, FACE_DETECTION first.
 */
package app.vision;

public enum VisionFeature {
    FACE_DETECTION,
    SMART_REPLY,
    TRANSLATE,
    ENTITY_EXTRACTION,
    TOXICITY_DETECTION,
}
