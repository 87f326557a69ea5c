/*
 * The stand-in server's start: it stands in for a Minecraft server. It loads the plug-ins from
 * <folder>/plugins, then reads console lines from standard input until "stop" or the end of input.
 */
package standin;

import java.io.BufferedReader;
import java.io.File;
import java.io.IOException;
import java.io.InputStreamReader;

public class Main {
	public static void main(String[] args) throws IOException {
		StandInServer server = new StandInServer(new File(args.length > 0 ? args[0] : "server"), System.out);
		server.start();
		BufferedReader in = new BufferedReader(new InputStreamReader(System.in));
		String line;
		while ((line = in.readLine()) != null && server.line(line)) {
		}
		server.stop();
	}
}
