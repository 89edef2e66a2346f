package io.grpc.netty.shaded.io.grpc.netty;

import io.grpc.netty.shaded.io.netty.channel.ChannelHandler;
import io.grpc.netty.shaded.io.netty.util.AsciiString;

/**
 * Creates a HTTP/2 protocol negotiation handler.
 */
public interface ProtocolNegotiator {
    /**
     * Returns the scheme associated with this ProtocolNegotiator.
     */
    AsciiString scheme();

    /**
     * Creates a new handler for protocol negotiation.
     */
    ChannelHandler newHandler(GrpcHttp2ConnectionHandler grpcHandler);

    /**
     * Closes and performs any necessary cleanup.
     */
    void close();
}
