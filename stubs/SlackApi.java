// Stand-in for Slack's Web API (chat.postMessage only), so Monitro's notifications can be seen on this machine.
// Start: java stubs/SlackApi.java <port>; point SLACK_METHODS_URL at http://localhost:<port>/api/
import com.sun.net.httpserver.HttpServer;

import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.util.HashMap;
import java.util.Map;

public class SlackApi {
    public static void main(String[] args) throws Exception {
        HttpServer servidor = HttpServer.create(new InetSocketAddress("localhost", Integer.parseInt(args[0])), 0);
        servidor.createContext("/", troca -> {
            Map<String, String> campos = new HashMap<>();
            for (String par : new String(troca.getRequestBody().readAllBytes(), StandardCharsets.UTF_8).split("&")) {
                String[] chaveValor = par.split("=", 2);
                if (chaveValor.length == 2) {
                    campos.put(URLDecoder.decode(chaveValor[0], StandardCharsets.UTF_8), URLDecoder.decode(chaveValor[1], StandardCharsets.UTF_8));
                }
            }
            String autorizacao = troca.getRequestHeaders().getFirst("Authorization");
            String canal = campos.getOrDefault("channel", "");
            String resposta;
            if (!troca.getRequestMethod().equals("POST") || !troca.getRequestURI().getPath().endsWith("chat.postMessage")) {
                resposta = "{\"ok\":false,\"error\":\"unknown_method\"}";
            } else if (autorizacao == null || autorizacao.replaceFirst("^Bearer", "").isBlank()) {
                // This stub accepts any non-blank bearer token, whereas Slack checks the token and
                // answers invalid_auth for a bad one.
                resposta = "{\"ok\":false,\"error\":\"not_authed\"}";
            } else if (canal.isBlank()) {
                // Only a blank channel fails here; Slack also answers channel_not_found for a
                // channel that does not exist.
                resposta = "{\"ok\":false,\"error\":\"channel_not_found\"}";
            } else {
                System.out.println("Canal: " + canal + "\n" + campos.getOrDefault("text", ""));
                resposta = "{\"ok\":true,\"channel\":\"%s\",\"ts\":\"%d.000100\"}".formatted(canal.replace("\"", ""), System.currentTimeMillis() / 1000);
            }
            byte[] corpo = resposta.getBytes(StandardCharsets.UTF_8);
            troca.getResponseHeaders().set("Content-Type", "application/json; charset=utf-8");
            troca.sendResponseHeaders(200, corpo.length);
            troca.getResponseBody().write(corpo);
            troca.close();
        });
        servidor.start();
        System.out.println("Slack (stand-in) ouvindo em http://localhost:" + args[0] + "/api/");
    }
}
