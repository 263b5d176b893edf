// Stand-in for the upload server that uploadUrl names (not to be had): a POST of a multipart file
// stores it and answers {"ok": "<URL of the stored file>"}; a GET of that URL serves the file.
// Port: -Dupload.port (8089); folder: -Dupload.dir (uploads).
package uploadserver;

import com.sun.net.httpserver.HttpServer;

import java.io.File;
import java.io.IOException;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.Arrays;

public class UploadServer {
    public static HttpServer start(int port, File dir) throws IOException {
        dir.mkdirs();
        HttpServer server = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
        server.createContext("/", exchange -> {
            String path = exchange.getRequestURI().getPath();
            int status = 200;
            byte[] reply;
            if ("GET".equals(exchange.getRequestMethod())) {
                File file = new File(dir, Paths.get(path).getFileName().toString());
                status = file.isFile() ? 200 : 404;
                reply = file.isFile() ? Files.readAllBytes(file.toPath()) : new byte[0];
            } else {
                byte[] body = exchange.getRequestBody().readAllBytes();
                String type = exchange.getRequestHeaders().getFirst("Content-Type");
                String boundary = type.substring(type.indexOf("boundary=") + 9);
                String text = new String(body, StandardCharsets.ISO_8859_1);
                int start = text.indexOf("\r\n\r\n") + 4;
                int end = text.indexOf("\r\n--" + boundary, start);
                int name = text.indexOf("filename=\"") + 10;
                String filename = text.substring(name, text.indexOf('"', name));
                String stored = System.nanoTime() + "_" + Paths.get(filename).getFileName();
                Files.write(new File(dir, stored).toPath(), Arrays.copyOfRange(body, start, end));
                String url = "http://" + exchange.getRequestHeaders().getFirst("Host") + "/files/" + stored;
                reply = ("{\"ok\": \"" + url + "\"}").getBytes(StandardCharsets.UTF_8);
            }
            exchange.sendResponseHeaders(status, reply.length == 0 ? -1 : reply.length);
            try (OutputStream out = exchange.getResponseBody()) {
                out.write(reply);
            }
        });
        server.start();
        return server;
    }

    public static void main(String[] args) throws IOException {
        start(Integer.getInteger("upload.port", 8089), new File(System.getProperty("upload.dir", "uploads")));
    }
}
