package extraction

/** Where in a media stream a position can be sought. */
interface SeekTable
