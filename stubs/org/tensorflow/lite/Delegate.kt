// Stand-in for TensorFlow Lite's org.tensorflow.lite.Delegate (the served AAR has no
// native library for this JVM). Called members only.
package org.tensorflow.lite

interface Delegate
