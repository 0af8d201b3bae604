/*
 * Starts the stand-ins of the app's servers on this machine (see ApiServer and SocketServer) and
 * points the app's "server_url" setting at them.
 */
package standin;

import com.welvonix.hookon.core.AppConfig;
import com.welvonix.hookon.core.AppPreference;

import java.io.IOException;

public class StandIns {

    public final SocketServer socketServer;
    public final ApiServer apiServer;
    public final RoomPackets rooms;

    private StandIns() throws IOException {
        socketServer = new SocketServer(0);
        new ChatPackets(socketServer);
        apiServer = new ApiServer(0, "localhost", socketServer.getPort());
        rooms = new RoomPackets(socketServer, apiServer);
        socketServer.start(apiServer);
        apiServer.start();
    }

    /**
     * Starts both servers on free ports. Call once the app's Application exists.
     */
    public static StandIns start() throws IOException {
        StandIns standIns = new StandIns();
        AppPreference.setStringValue(AppConfig.KEY_SERVER_URL, standIns.apiServer.getUrl());
        return standIns;
    }

    public void stop() throws IOException {
        apiServer.stop();
        socketServer.stop();
        rooms.stop();
    }
}
