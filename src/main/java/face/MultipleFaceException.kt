package face

/** The photo has more than one face (face check, or the graphics server's code 4008). */
class MultipleFaceException(message: String) : Exception(message)
