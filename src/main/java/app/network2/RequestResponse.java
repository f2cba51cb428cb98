package app.network2;

import Yf.E_2;

/**
 * Holds an E_2 request and a FeaturedPostItem response in final fields, each set once by the
 * constructor.
 */
public final class RequestResponse {
    public final E_2 request;

    public final FeaturedPostItem response;

    public RequestResponse(E_2 request, FeaturedPostItem response) {
        this.request = request;
        this.response = response;
    }
}
