@file:Suppress("INVISIBLE_MEMBER", "INVISIBLE_REFERENCE")

package app.ui.lambdas

import io.ktor.http.parsing.atLeastOne
import io.ktor.http.parsing.digit
import io.ktor.http.parsing.hex
import io.ktor.http.parsing.or
import io.ktor.http.parsing.regex.buildRegexParser
import io.ktor.http.parsing.then

// Matches either a dotted IPv4 address or a bracketed IPv6 address
internal val ipv6Pattern = (
    (atLeastOne(digit) then "." then atLeastOne(digit) then "." then atLeastOne(digit) then "." then atLeastOne(digit)) or
        ("[" then atLeastOne(hex or ":") then "]")
    ).buildRegexParser()
