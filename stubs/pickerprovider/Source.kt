package pickerprovider

/** Stand-in for the image picker library's source of a picture (README, Stand-ins): the one the app asks for. */
enum class Source {
    CAMERA,
}
