/*
 * Combines three unrelated behaviours over one kind, bits and payload triple. As an m_2 it
 * forwards reads, peeks and skips to the wrapped payload and reports position, length and g()
 * reduced by bits, so a stream entered at an offset appears to start at zero; the n_2 methods
 * forward to payload as well. Built with no arguments, it is a growable bit list: each node keeps
 * 64 bits and chains higher indices to another node in payload, so index i lives in node i / 64 at
 * bit i % 64. Built with an orientation, bits holds two packed floats that seekByDistance
 * accumulates until a threshold is crossed.
 */
package measurement

import z3.m_2
import z3.n_2
import z3.w_2

class SparseBitVector : m_2, n_2 {
  /**
   * Its meaning depends on kind: the offset subtracted from payload positions, 64 entries of the
   * bit list, or two floats packed into the high and low 32 bits.
   */
  var bits: Long = 0
  /**
   * Holds the wrapped m_2/n_2, the next bit-list node, or the orientation; each method casts it to
   * the type it needs.
   */
  var payload: Any? = null

  constructor(kind: Int, bits: Long, payload: Any?) {
    this.kind = kind
    this.bits = bits
    this.payload = payload
  }

  constructor(data: q9.a) {
    kind = 0
    m9.y_2.i(data)
    payload = data
  }

  constructor(source: sg.j_2) {
    kind = 4
    payload = source
    bits = 262144L
  }

  constructor(input: z3.m_2, offset: Long) {
    kind = 2
    payload = input
    h3.b_2.b(input.getPosition() >= offset)
    bits = offset
  }

  constructor() {
    kind = 6
    bits = 0L
  }

  constructor(bits: Long, orientation: u0.i0_2?) {
    kind = 5
    payload = orientation
    this.bits = bits
  }

  override fun c(buffer: ByteArray, offset: Int, length: Int, allowEndOfInput: Boolean): Boolean {
    return (payload as m_2).c(buffer, offset, length, allowEndOfInput)
  }

  override fun e() {
    (payload as m_2).e()
  }

  override fun f(buffer: ByteArray, offset: Int, length: Int, allowEndOfInput: Boolean): Boolean {
    return (payload as m_2).f(buffer, offset, length, allowEndOfInput)
  }

  /**
   * Example: with offset 100 and an underlying value of 350, this returns 250; getLength and
   * getPosition subtract the same offset.
   */
  override fun g(): Long {
    return (payload as m_2).g() - bits
  }

  override fun getLength(): Long {
    return (payload as m_2).getLength() - bits
  }

  override fun getPosition(): Long {
    return (payload as m_2).getPosition() - bits
  }

  override fun h(count: Int) {
    (payload as m_2).h(count)
  }

  override fun i(count: Int): Int {
    return (payload as m_2).i(count)
  }

  override fun j(buffer: ByteArray, offset: Int, length: Int): Int {
    return (payload as m_2).j(buffer, offset, length)
  }

  override fun k(count: Int) {
    (payload as m_2).k(count)
  }

  override fun l(buffer: ByteArray, offset: Int, length: Int) {
    (payload as m_2).l(buffer, offset, length)
  }

  // Accumulates the pointer movement; once it reaches the distance, returns the part beyond it,
  // otherwise the unspecified offset (NaN, NaN).
  fun seekByDistance(point: r1.o_2, distance: Float): Long {
    val direction = e1.b_2.d(point.c, point.g)
    val total = e1.b_2.e(bits, direction)
    bits = total
    val orientation = payload as u0.i0_2?
    val currentDistance = if (orientation == null) {
      e1.b_2.c(total)
    } else {
      java.lang.Math.abs(toFloatCoordinate(total))
    }
    // bits is not reset once the threshold is crossed, so later calls keep adding to the full
    // total.
    if (currentDistance >= distance) {
      if (orientation == null) {
        val current = bits
        val length = e1.b_2.c(current)
        // Both packed floats are divided by the total's length to get a unit direction, which is
        // scaled by distance and combined with bits to give the part beyond the threshold.
        val x = java.lang.Float.intBitsToFloat((current shr 32).toInt()) / length
        val y = java.lang.Float.intBitsToFloat((current and 0xFFFFFFFFL).toInt()) / length
        val clippedX = (java.lang.Float.floatToRawIntBits(x).toLong() shl 32) or (java.lang.Float.floatToRawIntBits(y).toLong() and 0xFFFFFFFFL)
        val clippedDirection = e1.b_2.f(distance, clippedX)
        return e1.b_2.d(bits, clippedDirection)
      }
      // Example: a Horizontal total x = -30 with distance 20 gives -30 - (-1 * 20) = -10, that is
      // 10 past the threshold in the negative direction, while the other coordinate is kept as it
      // is.
      val distanceCoordinate = toFloatCoordinate(bits) - java.lang.Math.signum(toFloatCoordinate(bits)) * distance
      val orthogonalBits = bits
      val horizontal = u0.i0_2.Horizontal
      val orthogonalCoordinate = java.lang.Float.intBitsToFloat(
        (if (orientation == horizontal) orthogonalBits and 0xFFFFFFFFL else orthogonalBits shr 32).toInt()
      )
      // Horizontal puts the reduced value in the high 32 bits and any other orientation puts it in
      // the low 32 bits, matching toFloatCoordinate.
      if (orientation == horizontal) {
        return (java.lang.Float.floatToRawIntBits(distanceCoordinate).toLong() shl 32) or (java.lang.Float.floatToRawIntBits(orthogonalCoordinate).toLong() and 0xFFFFFFFFL)
      }
      return (java.lang.Float.floatToRawIntBits(orthogonalCoordinate).toLong() shl 32) or (java.lang.Float.floatToRawIntBits(distanceCoordinate).toLong() and 0xFFFFFFFFL)
    }
    return 9205357640488583168L
  }

  fun clearBit(index: Int) {
    // Unlike setBit, this creates no tail, since a missing node already reads as clear.
    if (index >= 64) {
      (payload as SparseBitVector?)?.clearBit(index - 64)
      return
    }
    bits = bits and (1L shl index).inv()
  }

  override fun o() {
    (payload as n_2).o()
  }

  override fun p(listener: w_2) {
    (payload as n_2).p(H3.d_2(this, listener, listener))
  }

  /**
   * Counts the set bits below index across the chain. Example: bits = 0b1011 with index 3 is
   * masked with 0b111, giving 2. Indices of 64 or more are handled separately because a shift by
   * 64 wraps to a shift by 0, which would produce an empty mask.
   */
  fun countBitsBefore(index: Int): Int {
    val child = payload as SparseBitVector?
    if (child == null) {
      if (index >= 64) {
        return java.lang.Long.bitCount(bits)
      }
      return java.lang.Long.bitCount(bits and ((1L shl index) - 1L))
    }
    if (index < 64) {
      return java.lang.Long.bitCount(bits and ((1L shl index) - 1L))
    }
    val childCount = child.countBitsBefore(index - 64)
    return java.lang.Long.bitCount(bits) + childCount
  }

  override fun r(index: Int, type: Int): z3.C_2 {
    return (payload as n_2).r(index, type)
  }

  override fun read(buffer: ByteArray, offset: Int, length: Int): Int {
    return (payload as m_2).read(buffer, offset, length)
  }

  override fun readFully(buffer: ByteArray, offset: Int, length: Int) {
    (payload as m_2).readFully(buffer, offset, length)
  }

  /**
   * If payload holds anything other than a node or null, the cast fails here.
   */
  fun ensureTail() {
    if ((payload as SparseBitVector?) == null) {
      payload = SparseBitVector()
    }
  }

  /**
   * A read at index 64 or more creates missing tail nodes, so reading can grow the chain; absent
   * bits read as false.
   */
  fun getBit(index: Int): Boolean {
    if (index >= 64) {
      ensureTail()
      return (payload as SparseBitVector).getBit(index - 64)
    }
    return (bits and (1L shl index)) != 0L
  }

  /**
   * Tail nodes print first and this node last, joined by xx, so the highest bits lead;
   * toBinaryString drops leading zeros, so each segment's width varies.
   */
  override fun toString(): String {
    return if (kind == 6) {
      if ((payload as SparseBitVector?) == null) {
        java.lang.Long.toBinaryString(bits)
      } else {
        (payload as SparseBitVector).toString() + "xx" + java.lang.Long.toBinaryString(bits)
      }
    } else {
      super.toString()
    }
  }

  /**
   * Example: with bits = 0b101, insertBit(1, true) keeps 0b1 below the index, shifts 0b100 up to
   * 0b1000 to give 0b1001, then sets bit 1 for 0b1011.
   */
  fun insertBit(index: Int, value: Boolean) {
    if (index >= 64) {
      ensureTail()
      (payload as SparseBitVector).insertBit(index - 64, value)
      return
    }
    val current = bits
    // The highest bit is shifted out and carried into the next vector.
    val needsParentInsert = (current and Long.MIN_VALUE) != 0L
    val bitMask = (1L shl index) - 1L
    bits = ((current and bitMask.inv()) shl 1) or (current and bitMask)
    if (value) {
      setBit(index)
    } else {
      clearBit(index)
    }
    // When a tail exists it always shifts as well, receiving the carried bit (which may be false)
    // at its index 0.
    if (!needsParentInsert && (payload as SparseBitVector?) == null) {
      return
    }
    ensureTail()
    (payload as SparseBitVector).insertBit(0, needsParentInsert)
  }

  /**
   * Horizontal reads the high 32 bits as a float; any other orientation, null included, reads the
   * low 32 bits.
   */
  fun toFloatCoordinate(coordinate: Long): Float {
    val coordinateBits = if ((payload as u0.i0_2?) == u0.i0_2.Horizontal) {
      (coordinate shr 32).toInt()
    } else {
      (coordinate and 0xFFFFFFFFL).toInt()
    }
    return java.lang.Float.intBitsToFloat(coordinateBits)
  }

  /**
   * Example: with bits = 0b1101, removeBit(2) returns true and leaves 0b101, because the low part
   * 0b01 is kept and the upper part 0b1000 rotates down to 0b100.
   */
  fun removeBit(index: Int): Boolean {
    if (index >= 64) {
      ensureTail()
      return (payload as SparseBitVector).removeBit(index - 64)
    }
    val bitMask = 1L shl index
    val current = bits
    val removedValue = (current and bitMask) != 0L
    val cleared = current and bitMask.inv()
    bits = cleared
    val lowerBits = bitMask - 1L
    bits = (cleared and lowerBits) or
      // Bit 63 of the rotated value is always clear, because bit 0 was either the cleared removed
      // bit or excluded as a lower bit, which leaves room for the tail's first bit.
      java.lang.Long.rotateRight(lowerBits.inv() and cleared, 1)
    val child = payload as SparseBitVector?
    if (child != null) {
      // The tail gives up its bit 0 to position 63 and then removes it, so the shift runs down the
      // whole chain; emptied nodes stay linked.
      if (child.getBit(0)) {
        setBit(63)
      }
      (payload as SparseBitVector).removeBit(0)
    }
    return removedValue
  }

  /**
   * Zeros every node but keeps the chain.
   */
  fun clearAll() {
    bits = 0L
    (payload as SparseBitVector?)?.clearAll()
  }

  fun setBit(index: Int) {
    if (index >= 64) {
      ensureTail()
      (payload as SparseBitVector).setBit(index - 64)
      return
    }
    bits = bits or (1L shl index)
  }

  /**
   * Set once by every constructor and read only by toString, which prints the chained bits when
   * kind is 6.
   */
  val kind: Int
}
