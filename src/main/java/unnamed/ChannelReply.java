package unnamed;

/** Sends the answer to a channel message back. */
public interface ChannelReply {
    void reply(Object answer);
}
