package app.themestore

/**
 * The feature type of a theme-store group; the same constants as [ItemType], under the name most
 * callers use.
 */
typealias EditFeatureType = ItemType
