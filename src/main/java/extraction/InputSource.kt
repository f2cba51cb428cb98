package extraction

/** The input a media stream is read from. */
interface InputSource
