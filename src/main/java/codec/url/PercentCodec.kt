package codec.url

import okhttp3.internal.parseHexDigit
import okio.Buffer

/**
 * Indexed by a 4-bit nibble, so entries 0 to 15 give the uppercase hex digits.
 */
@JvmField
val HEX_DIGITS = charArrayOf('0', '1', '2', '3', '4', '5', '6', '7', '8', '9', 'A', 'B', 'C', 'D', 'E', 'F')

/**
 * Each set bit of [defaults] replaces the matching argument: 1 resets [pos] to 0, 2 resets [limit]
 * to the input's length, and 8, 16, 32 and 64 turn the matching flag off; flags left alone are on.
 */
fun canonicalize(
  pos: Int,
  limit: Int,
  defaults: Int,
  input: String,
  encodeSet: String,
): String = input.canonicalizeRange(
  if ((defaults and 1) != 0) 0 else pos,
  if ((defaults and 2) != 0) input.length else limit,
  encodeSet,
  (defaults and 8) == 0,
  (defaults and 0x10) == 0,
  (defaults and 0x20) == 0,
  (defaults and 0x40) == 0,
  128,
)

/**
 * Returns the substring from pos to limit when nothing needs encoding, else an encoded copy.
 * canonicalize passes 128 here, which sets none of the checked bits, so its already-resolved
 * arguments pass through unchanged.
 */
fun String.canonicalizeRange(
  pos: Int,
  limit: Int,
  encodeSet: String,
  alreadyEncoded: Boolean,
  requirePercentEncoded: Boolean,
  plusIsSpace: Boolean,
  allowNonAscii: Boolean,
  defaults: Int,
): String {
  // Each set bit of [defaults] resets the matching argument; plusIsSpace has no default.
  val start = if ((defaults and 1) != 0) 0 else pos
  val end = if ((defaults and 2) != 0) length else limit
  val encoded = alreadyEncoded && (defaults and 8) == 0
  val strict = requirePercentEncoded && (defaults and 0x10) == 0
  val nonAscii = allowNonAscii && (defaults and 0x40) == 0

  var encodedCharacterStartIndex = start
  while (encodedCharacterStartIndex < end) {
    val codePoint = codePointAt(encodedCharacterStartIndex)
    // With alreadyEncoded, a valid "%XX" is kept; requirePercentEncoded still encodes a lone '%'
    // as "%25".
    if (
      codePoint < 0x20 ||
      codePoint == 0x7f ||
      codePoint >= 0x80 && !nonAscii ||
      encodeSet.contains(codePoint.toChar()) ||
      codePoint == '%'.code &&
      (!encoded ||
        strict && !isPercentEncodedAt(encodedCharacterStartIndex, end, this)) ||
      codePoint == '+'.code && plusIsSpace
    ) {
      // Slow path: this character requires encoding!
      val out = Buffer()
      // Copies the scanned prefix as-is; only text from the first character needing encoding
      // onward goes through the buffer.
      out.writeUtf8(this, start, encodedCharacterStartIndex)
      out.canonicalizeRange(
        input = this,
        pos = encodedCharacterStartIndex,
        limit = end,
        encodeSet = encodeSet,
        alreadyEncoded = encoded,
        requirePercentEncoded = strict,
        plusIsSpace = plusIsSpace,
        allowNonAscii = nonAscii,
      )
      return out.readUtf8()
    }
    // Stepping by charCount keeps a surrogate pair together as one code point.
    encodedCharacterStartIndex += Character.charCount(codePoint)
  }

  // Fast path: no characters require encoding.
  return substring(start, end)
}

private fun Buffer.canonicalizeRange(
  input: String,
  pos: Int,
  limit: Int,
  encodeSet: String,
  alreadyEncoded: Boolean,
  requirePercentEncoded: Boolean,
  plusIsSpace: Boolean,
  allowNonAscii: Boolean,
) {
  var encodedCharacterStartIndex: Int = pos

  // Holds the UTF-8 bytes of a character that is being percent-encoded.
  var utf8Buffer: Buffer? = null
  while (encodedCharacterStartIndex < limit) {
    val codePoint = input.codePointAt(encodedCharacterStartIndex)
    when {
      // With alreadyEncoded, tab, LF, form feed and CR are dropped rather than encoded.
      alreadyEncoded &&
        (
        codePoint == '\t'.code || codePoint == '\n'.code || codePoint == '\u000c'.code ||
          codePoint == '\r'.code
        )
      -> {
        // Skip this character.
      }

      // The query encode set is recognized by identity.
      codePoint == ' '.code && encodeSet === " !\"#\$&'()+,/:;<=>?@[\\]^`{|}~" -> {
        // Encode ' ' as '+'.
        this.writeUtf8("+")
      }

      codePoint == '+'.code && plusIsSpace -> {
        // Keep '+' when already encoded, else encode it as '%2B'.
        this.writeUtf8(if (alreadyEncoded) "+" else "%2B")
      }

      codePoint < 0x20 ||
        codePoint == 0x7f ||
        codePoint >= 0x80 && !allowNonAscii ||
        encodeSet.contains(codePoint.toChar()) ||
        codePoint == '%'.code &&
        (!alreadyEncoded || requirePercentEncoded && !isPercentEncodedAt(encodedCharacterStartIndex, limit, input))
      -> {
        // Percent encode this character.
        if (utf8Buffer == null) {
          utf8Buffer = Buffer()
        }
        // Converts to UTF-8 first so each byte gets its own escape: 'é' becomes bytes C3 A9,
        // written as "%C3%A9".
        utf8Buffer.writeUtf8CodePoint(codePoint)
        while (!utf8Buffer.exhausted()) {
          val b = utf8Buffer.readByte().toInt()
          this.writeByte('%'.code)
          // Masking after the shift clears the sign bits of a negative byte.
          this.writeByte(HEX_DIGITS[b shr 4 and 0xf].code)
          this.writeByte(HEX_DIGITS[b and 0xf].code)
        }
      }

      else -> {
        // This character doesn't need encoding. Just copy it over.
        this.writeUtf8CodePoint(codePoint)
      }
    }
    encodedCharacterStartIndex += Character.charCount(codePoint)
  }
}

fun isPercentEncodedAt(pos: Int, limit: Int, input: String): Boolean {
  // Needs three chars before limit: "%41" with pos 0 and limit 3 passes; "%4" fails.
  return pos + 2 < limit &&
    input[pos] == '%' && input[pos + 1].parseHexDigit() != -1 && input[pos + 2].parseHexDigit() != -1
}

/**
 * Each set bit of [defaults] replaces the matching argument: 1 resets [pos] to 0, 2 resets [limit]
 * to the input's length, and 4 stops decoding '+' as ' '.
 */
fun percentDecode(
  pos: Int,
  limit: Int,
  defaults: Int,
  encoded: String,
): String {
  val start = if ((defaults and 1) != 0) 0 else pos
  val end = if ((defaults and 2) != 0) encoded.length else limit
  val plusIsSpace = (defaults and 4) == 0
  var i: Int = start
  // Scanning chars is enough here since '%' and '+' are single chars; the first one found switches
  // to the buffer path.
  while (i < end) {
    when (encoded[i]) {
      '%' -> {
        val out = Buffer()
        out.writeUtf8(encoded, start, i)
        out.percentDecode(encoded, pos = i, limit = end, plusIsSpace = plusIsSpace)
        return out.readUtf8()
      }

      '+' -> if (plusIsSpace) {
        val out = Buffer()
        out.writeUtf8(encoded, start, i)
        out.percentDecode(encoded, pos = i, limit = end, plusIsSpace = plusIsSpace)
        return out.readUtf8()
      }
    }
    i++
  }
  // Fast path: no decoding is required.
  return encoded.substring(start, end)
}

private fun Buffer.percentDecode(
  input: String,
  pos: Int,
  limit: Int,
  plusIsSpace: Boolean,
) {
  var i: Int = pos
  while (i < limit) {
    val codePoint = input.codePointAt(i)
    // A '%' without two hex digits before limit falls through and is copied as-is.
    if (codePoint == '%'.code && i + 2 < limit) {
      val d1 = input[i + 1].parseHexDigit()
      val d2 = input[i + 2].parseHexDigit()
      if (d1 != -1 && d2 != -1) {
        // Writes one raw byte; readUtf8 later joins the bytes, so "%C3%A9" decodes to 'é'.
        this.writeByte((d1 shl 4) + d2)
        i += Character.charCount(codePoint)
        i += 2
        continue
      }
    } else if (codePoint == '+'.code && plusIsSpace) {
      this.writeByte(' '.code)
      i++
      continue
    }
    this.writeUtf8CodePoint(codePoint)
    i += Character.charCount(codePoint)
  }
}
