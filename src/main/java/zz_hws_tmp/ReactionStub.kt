// TEMPORARY (hws): see FeedStubs.kt
package app.reactions3
class ReactionManager
