package app.prisma

import android.graphics.Bitmap
import app.resource2.PrismaResource
import editing.SubjectType
import jp.co.cyberagent.android.context.elements.PictureElement

// The painting's parts of a picture element (its foreground is the styled picture) and of a
// painting resource, under the names the painting code reads them by.

/** "Prisma_<template id>" while a painting is on the element, else null. */
val PictureElement.foregroundTag: String? get() = getParam("foreground_tag")

val PictureElement.foregroundBitmap: Bitmap? get() = getParam("foreground_bitmap")

/** The element's own picture. */
val PictureElement.bitmap: Bitmap? get() = getParam("bitmap")

/** The painting's strength, 0..100. */
var PictureElement.intensity: Int
    get() = getIntensity()
    set(value) = setIntensity(value)

/** The template id. */
val PrismaResource.id: String? get() = resourceId

/** The strength as a fraction, 0..1. */
val PrismaResource.intensity: Float? get() = progress

val PrismaResource.layerType: SubjectType? get() = editScopeType
