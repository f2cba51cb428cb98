package app.channel2

/** An action offered on a chat message: a row of the message's options sheet. */
typealias MessageAction = ItemOption
