/*
 * Offers a shorter start that has no login: it reads an option and a signed token, then resolves
 * the server named in the token's claims. Option 1 runs the first-monitoring setup on that server,
 * and option 2 loads its components. Both then hand the server to App.monitorar.
 */
import io.jsonwebtoken.Claims;
import io.jsonwebtoken.Jws;
import io.jsonwebtoken.JwtException;
import io.jsonwebtoken.Jwts;
import io.jsonwebtoken.security.Keys;

import java.util.Scanner;

import javax.crypto.SecretKey;

import negocio.servidor.Servidor;

import services.ServidorService;

public class Lite {
    public static void main(String[] args) {
        Integer opcao = null;
        Scanner in = new Scanner(System.in);
        // As in App, numbers and lines come from separate scanners, so the newline left by nextInt
        // isn't taken as the token.
        Scanner inTexto = new Scanner(System.in);
        System.out.println("""
                1 - Primeiro Monitoramento
                2 - Monitoramento
                """);
        System.out.println("Insira a opção:");
        opcao = in.nextInt();

        System.out.println("Insira o token:");
        String token = inTexto.nextLine();
        Servidor servidor = obterServidorPorToken(token);
        ServidorService servidorService = new ServidorService();
        if (servidor != null) {

            // When the option is neither 1 nor 2, the program ends without monitoring.
            switch (opcao) {
                case 1 -> {
                    Servidor servidorMonitoramento = servidorService.setupPrimeiroMonitoramentoDoServidor(servidor);
                    App.monitorar(servidorMonitoramento);
                }
                case 2 -> {
                    servidor.setComponentes(servidorService.buscarComponentesDoServidor(servidor.getIdServidor()));
                    App.monitorar(servidor);
                }
            }
        }
    }

    /**
     * Verifies the token's HMAC signature with a key built from the bytes of a fixed string, then
     * reads the idServidor and idEmpresa claims. Each claim goes through String.valueOf and then
     * parseInt. A JwtException yields null, which main ignores. A missing claim becomes the text
     * "null", so parseInt throws a NumberFormatException that isn't caught here.
     */
    static Servidor obterServidorPorToken(String token) {
        ServidorService servidorService = new ServidorService();
        SecretKey chave = Keys.hmacShaKeyFor("CHAVE_SECRETA_PLACEHOLDER_COM_TAMANHO_SUFICIENTE_PARA_HMAC_SHA".getBytes());
        try {
            Jws<Claims> jws = Jwts.parser()
                    .verifyWith(chave)
                    .build()
                    .parseSignedClaims(token);
            String idServidor = String.valueOf(jws.getPayload().get("idServidor"));
            String idEmpresa = String.valueOf(jws.getPayload().get("idEmpresa"));
            return servidorService.obterServidorDaEmpresaPeloId(Integer.parseInt(idServidor), Integer.parseInt(idEmpresa));

        } catch (JwtException jwtException) {
            System.out.println("Token inválido");
            return null;
        }

    }

}
