/*
 * Posts a text message to a Slack channel through the Slack Java SDK, taking the bot token and the
 * methods base address from environment variables. A failed post, whether refused by the API or
 * thrown, is only printed and never passed to the caller.
 */
package services;

import com.slack.api.Slack;
import com.slack.api.SlackConfig;
import com.slack.api.methods.response.chat.ChatPostMessageResponse;

public class SlackService {
    private String token = System.getenv().getOrDefault("SLACK_BOT_TOKEN", "");
    private String enderecoMetodos = System.getenv().getOrDefault("SLACK_METHODS_URL", "https://slack.com/api/");

    public void enviarMensagem(String canal, String texto) {
        SlackConfig configuracao = new SlackConfig();
        configuracao.setMethodsEndpointUrlPrefix(enderecoMetodos);
        configuracao.setStatsEnabled(false);
        try {
            ChatPostMessageResponse resposta = Slack.getInstance(configuracao).methods(token)
                    .chatPostMessage(mensagem -> mensagem.channel(canal).text(texto));
            if (!resposta.isOk()) {
                System.out.println("Mensagem não enviada ao Slack: " + resposta.getError());
            }
        } catch (Exception e) {
            System.out.println("Mensagem não enviada ao Slack: " + e.getMessage());
        }
    }
}
