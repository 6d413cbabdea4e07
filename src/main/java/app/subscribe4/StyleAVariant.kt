/*
 * Style A subscription whose product ids and style are inherited unchanged.
 */
package app.subscribe4

class StyleAVariant : StyleASubscribe() {
}
