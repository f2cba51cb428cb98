/*
 * Holds an auth scheme with named parameters and checks at construction that every parameter name
 * matches the token68 pattern. It renders them as one header value and compares scheme
 * case-insensitively but parameters exactly.
 */
package http.auth

import io.ktor.http.HeaderValueParam
import io.ktor.http.auth.HeaderValueEncoding
import io.ktor.http.parsing.ParseException
import io.ktor.util.Hash
import java.util.LinkedHashMap
import app.dispatch.ActionDispatcher

/**
 * Represents a common credential: a scheme followed by parameters such as `Basic realm="my host"`
 */
class ParameterizedAuthorization(authScheme: String, val parameters: List<HeaderValueParam>, val encoding: HeaderValueEncoding) : AuthorizationHeader(authScheme) {
    init {
        for (parameter in parameters) {
            if (!TokenPatterns.token68Pattern.matches(parameter.name)) {
                throw ParseException("Parameter name should be a token")
            }
        }
    }

    /**
     * LinkedHashMap keeps insertion order, so parameters render in the order they were put.
     */
    constructor(authScheme: String, parameters: LinkedHashMap<String, String>, encoding: HeaderValueEncoding) :
            this(authScheme, parameters.map { HeaderValueParam(it.key, it.value) }, encoding)


    override fun render(): String {
        if (parameters.isEmpty()) return authScheme

        // Scheme Basic with one parameter gives "Basic " followed by that parameter as the
        // ActionDispatcher renders it. Further parameters are joined with ", ".
        return parameters.joinToString(
            ", ",
            prefix = "$authScheme ",
            transform =  ActionDispatcher(this, encoding)
        )

    }

    /**
     * Names match case-sensitively, the first match wins, and the result is null when absent.
     */
    fun getParameter(name: String) = parameters.firstOrNull { it.name == name }?.value

    override fun equals(other: Any?): Boolean {
        if (other !is ParameterizedAuthorization) {
            return false
        }
        return other.authScheme.equals(authScheme, ignoreCase = true) && other.parameters == parameters
    }

    override fun hashCode(): Int {
        // The scheme is lowercased so headers that are equal despite scheme case also hash
        // equally.
        return Hash.combine(authScheme.lowercase(), parameters)
    }
}
