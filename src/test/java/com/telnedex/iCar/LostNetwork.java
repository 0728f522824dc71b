package com.telnedex.iCar;

import java.io.IOException;
import java.net.InetSocketAddress;
import java.net.Proxy;
import java.net.ProxySelector;
import java.net.SocketAddress;
import java.net.URI;
import java.util.Collections;
import java.util.List;

/**
 * While open, the requests whose address contains a given text lose the network: they go to a
 * closed port, so the connection fails as it does when the network drops mid-way.
 */
public final class LostNetwork extends ProxySelector implements AutoCloseable {
    private final ProxySelector before = ProxySelector.getDefault();
    private final String part;

    public LostNetwork(String part) {
        this.part = part;
        setDefault(this);
    }

    @Override
    public List<Proxy> select(URI uri) {
        return uri.toString().contains(part)
                ? Collections.singletonList(new Proxy(Proxy.Type.HTTP, new InetSocketAddress("127.0.0.1", 9)))
                : before.select(uri);
    }

    @Override
    public void connectFailed(URI uri, SocketAddress address, IOException e) {
    }

    @Override
    public void close() {
        setDefault(before);
    }
}
