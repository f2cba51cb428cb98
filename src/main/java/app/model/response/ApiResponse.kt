package app.model.response

/** A server call's result as the paged syncs pass it on (app.network.ApiResponse of any body). */
typealias ApiResponse = app.network.ApiResponse<*>
