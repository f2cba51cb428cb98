package app.channel2

/** An action offered on a chat message, under the name the message actions give it. */
typealias MessageAction = app.model.response.MessageAction
