package unnamed;

/** Handles the messages that arrive on one channel. */
public interface ChannelMessageHandler {
    void onMessage(Object message, ChannelReply reply);
}
