/*
 * One float array, empty until replaced, so readers must check its size before indexing.
 */
package app.graphics

/**
 * Reusable float storage of a vector drawable's parser; values grows as longer data comes in.
 */
class VectorBuffer {
    var values: FloatArray = FloatArray(0)
}
