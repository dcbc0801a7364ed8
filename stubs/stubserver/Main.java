package stubserver;

/**
 * Starts the stand-ins (ApiServer for the app's API server, ChatServer for its chat socket server,
 * ImRelay for the instant-messaging service) on 127.0.0.1 and keeps them running. Ports: the
 * arguments "API_PORT CHAT_PORT IM_PORT", else the system properties stubserver.apiPort,
 * stubserver.chatPort and stubserver.imPort, else 8089, 9501 and 5222 (0 picks free ports).
 */
public final class Main {
    private Main() {
    }

    public static void main(String[] args) throws Exception {
        int api = args.length > 0 ? Integer.parseInt(args[0]) : Integer.getInteger("stubserver.apiPort", 8089);
        int chat = args.length > 1 ? Integer.parseInt(args[1]) : Integer.getInteger("stubserver.chatPort", ChatServer.DEFAULT_PORT);
        int im = args.length > 2 ? Integer.parseInt(args[2]) : Integer.getInteger("stubserver.imPort", ImRelay.DEFAULT_PORT);
        ApiServer a = ApiServer.start(api);
        ChatServer c = ChatServer.start(chat);
        ImRelay r = ImRelay.start(im);
        System.out.println("API server:  " + a.baseUrl() + "   (NetworkConfig.COMMAN_NET_API)");
        System.out.println("Chat server: " + c.host() + "   (NetworkConfig.COMMON_CHAT_API)");
        System.out.println("IM relay:    " + r.host() + "   (EMClient.RELAY)");
        Thread.currentThread().join();
    }
}
