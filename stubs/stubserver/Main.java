package stubserver;

/**
 * Starts both stand-ins (ApiServer for the app's API server, ChatServer for its chat socket server)
 * on 127.0.0.1 and keeps them running. Ports: the arguments "API_PORT CHAT_PORT", else the system
 * properties stubserver.apiPort and stubserver.chatPort, else 8089 and 9501 (0 picks free ports).
 */
public final class Main {
    private Main() {
    }

    public static void main(String[] args) throws Exception {
        int api = args.length > 0 ? Integer.parseInt(args[0]) : Integer.getInteger("stubserver.apiPort", 8089);
        int chat = args.length > 1 ? Integer.parseInt(args[1]) : Integer.getInteger("stubserver.chatPort", ChatServer.DEFAULT_PORT);
        ApiServer a = ApiServer.start(api);
        ChatServer c = ChatServer.start(chat);
        System.out.println("API server:  " + a.baseUrl() + "   (NetworkConfig.COMMAN_NET_API)");
        System.out.println("Chat server: " + c.host() + "   (NetworkConfig.COMMON_CHAT_API)");
        Thread.currentThread().join();
    }
}
