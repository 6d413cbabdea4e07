package face

/** The photo has no face that can be aged (face check, or the graphics server's code 4007). */
class NoFaceException(message: String) : Exception(message)
