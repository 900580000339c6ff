/*
 * End-to-end tests that seed a fresh database, start a local HTTP listener standing in for the
 * Slack API, and then drive the services, the App console and the Lite token lookup against them.
 * The numbered tests run in order and build on one another: test 2 registers server 1's
 * components, test 3 reads them back, and test 4 monitors them and records registers and history.
 * The unnumbered tests run after those and are independent of one another. Slack calls are
 * captured in a shared queue so tests can wait for them and inspect them.
 */
import banco.Conexao;

import com.sun.net.httpserver.HttpServer;

import io.jsonwebtoken.Jwts;
import io.jsonwebtoken.security.Keys;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.io.PrintStream;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.time.Instant;
import java.util.List;
import java.util.concurrent.BlockingQueue;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.TimeUnit;

import negocio.alerta.NivelAlertaEnum;
import negocio.componente.Componente;
import negocio.servidor.Servidor;
import negocio.usuario.Usuario;

import org.junit.jupiter.api.AfterAll;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.MethodOrderer;
import org.junit.jupiter.api.Order;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.TestMethodOrder;
import org.junit.jupiter.api.io.TempDir;
import org.springframework.jdbc.core.JdbcTemplate;

import services.ComponenteService;
import services.DescricaoComponenteService;
import services.ServidorService;
import services.SlackService;
import services.UsuarioService;

import util.AlertaQuartis;

import static org.junit.jupiter.api.Assertions.*;

// Runs against the database named by MONITRO_DB_URL (pom.xml: monitro_teste) and a Slack listener on SLACK_METHODS_URL's port.
@TestMethodOrder(MethodOrderer.OrderAnnotation.class)
class MonitroTest {
    /**
     * Shared by every test for direct SQL checks against the same database the services use.
     */
    static JdbcTemplate banco;
    static HttpServer slack;
    /**
     * Each captured Slack request becomes one entry, the Authorization header then a space then
     * the decoded form body; tests block on it with a timeout.
     */
    static BlockingQueue<String> mensagensSlack = new LinkedBlockingQueue<>();

    @BeforeAll
    static void prepararBanco() throws Exception {
        new Conexao().criarBancoLocal();
        banco = new Conexao().getConexaoDoBanco();
        // Drops whatever database the connection points at, so the seed rows below get
        // auto-increment ids 1, 2, 3 that later assertions hard-code.
        banco.execute("DROP DATABASE " + banco.queryForObject("SELECT DATABASE()", String.class));
        new Conexao().criarBancoLocal();
        new Conexao().criarBancoLocal();
        // Company 1 has servers Web (1) and Banco (2) and user ana; company 2 has server Alheio
        // (3) and user bia.
        banco.update("INSERT INTO empresa (nome) VALUES ('Empresa Teste'), ('Outra Empresa')");
        banco.update("INSERT INTO cargo (nome) VALUES ('Analista')");
        banco.update("INSERT INTO usuario (nome, login, senha, fkEmpresa, fkCargo) VALUES ('Ana', 'ana', 'Senha1', 1, 1), ('Bia', 'bia', 'Senha2', 2, 1)");
        banco.update("INSERT INTO servidor (nome, fkEmpresa) VALUES ('Web', 1), ('Banco', 1), ('Alheio', 2)");
        // An alert over range 0 to 100 on server 1 gives monitoring something to classify, so test
        // 4 can expect a historicoAlerta row.
        banco.update("INSERT INTO alerta (min, max, fkMetrica, fkTipoComponente, fkServidor, fkEmpresa) VALUES (0, 100, 1, 1, 1, 1)");

        // The regex keeps only the port between the last colon and the next slash, e.g. a URL with
        // host part localhost:8089/api/ yields 8089.
        slack = HttpServer.create(new InetSocketAddress("localhost", Integer.parseInt(System.getenv("SLACK_METHODS_URL").replaceAll(".*:(\\d+)/.*", "$1"))), 0);
        slack.createContext("/", troca -> {
            String corpo = URLDecoder.decode(new String(troca.getRequestBody().readAllBytes(), StandardCharsets.UTF_8), StandardCharsets.UTF_8);
            mensagensSlack.add(troca.getRequestHeaders().getFirst("Authorization") + " " + corpo);
            // A body with an empty channel field gets Slack's channel_not_found reply, letting
            // tests check that the sender survives a rejection.
            byte[] resposta = (corpo.contains("channel=&") ? "{\"ok\":false,\"error\":\"channel_not_found\"}" : "{\"ok\":true}").getBytes();
            troca.sendResponseHeaders(200, resposta.length);
            troca.getResponseBody().write(resposta);
            troca.close();
        });
        slack.start();
    }

    @AfterAll
    static void fecharSlack() {
        slack.stop(0);
    }

    @Test
    @Order(1)
    void loginTrazNomeCargoEEmpresaERecusaSenhaErrada() {
        Usuario usuario = new UsuarioService().login(new Usuario("ana", "Senha1"));
        assertEquals("Ana", usuario.getNomeUsuario());
        assertEquals("Analista", usuario.getCargo().getNomeCargo());
        assertEquals("Empresa Teste", usuario.getEmpresa().getNomeEmpresa());
        // Passwords are case-sensitive: the lowercase variant yields a Usuario without an id
        // rather than null.
        assertNull(new UsuarioService().login(new Usuario("ana", "senha1")).getIdUsuario());
    }

    @Test
    @Order(2)
    void primeiroMonitoramentoCadastraOsComponentesDoServidor() {
        ServidorService servidorService = new ServidorService();
        List<Servidor> naoMonitorados = servidorService.servidoresNaoMonitoradosPorEmpresa(1);
        assertEquals(List.of(1, 2), naoMonitorados.stream().map(Servidor::getIdServidor).toList());
        // Server 3 belongs to company 2, so it must not appear among company 1's unmonitored
        // servers.
        assertFalse(Servidor.verificaIdEmListaDeServidores(naoMonitorados, 3));

        Servidor servidor = new Servidor();
        servidor.setIdServidor(1);
        servidor = servidorService.setupPrimeiroMonitoramentoDoServidor(servidor);

        assertEquals("Web", servidor.getNomeServidor());
        List<Integer> tipos = servidor.getComponentes().stream().map(Componente::getFkTipoComponente).distinct().toList();
        // Component types come out in the order 1, 2, 3, 4 with duplicates removed.
        assertEquals(List.of(1, 2, 3, 4), tipos);
        assertEquals(servidor.getComponentes().size(), banco.queryForObject("SELECT COUNT(*) FROM componente WHERE fkServidor = 1", Integer.class));
        // No component may lack a description row after first setup.
        assertEquals(0, banco.queryForObject("SELECT COUNT(*) FROM componente c WHERE NOT EXISTS "
                + "(SELECT 1 FROM descricaoComponente d WHERE d.fkComponente = c.idComponente)", Integer.class));
        // After setup, server 1 leaves the unmonitored list and only server 2 remains.
        assertEquals(List.of(2), servidorService.servidoresNaoMonitoradosPorEmpresa(1).stream().map(Servidor::getIdServidor).toList());
    }

    @Test
    @Order(3)
    void continuarMonitoramentoCarregaComponentesEDescricoes() {
        ServidorService servidorService = new ServidorService();
        assertEquals(List.of(1), servidorService.servidoresJaMonitoradosPelaEmpresa(1).stream().map(Servidor::getIdServidor).toList());
        // Asking company 1 for the other company's server yields an empty Servidor, not null.
        assertNull(servidorService.obterServidorDaEmpresaPeloId(3, 1).getIdServidor());

        List<Componente> componentes = new ComponenteService().obterComponentePeloServidor(1);
        assertEquals(List.of("Cpu", "Ram"), componentes.subList(0, 2).stream().map(c -> c.getClass().getSimpleName()).toList());
        assertEquals("Disco", componentes.get(componentes.size() - 1).getClass().getSimpleName());
        // The first register of the first component points at the CPU usage metric.
        assertEquals("Uso de CPU (%)", banco.queryForObject("SELECT nome FROM metrica WHERE idMetrica = ?", String.class,
                componentes.get(0).obterRegistro().get(0).getFkMetrica()));
        assertFalse(new DescricaoComponenteService().obterDescricoesDoComponente(componentes.get(1)).isEmpty());
    }

    @Test
    @Order(4)
    void monitorarGravaRegistrosHistoricoENotificaSlack() throws Exception {
        Terminal terminal = new Terminal();
        // App reads System.in, so the fake terminal must be installed before the monitoring thread
        // starts.
        System.setIn(terminal);
        Servidor servidor = new ServidorService().obterServidorDaEmpresaPeloId(1, 1);
        servidor.setComponentes(new ServidorService().buscarComponentesDoServidor(1));
        Thread monitoramento = new Thread(() -> App.monitorar(servidor));
        monitoramento.start();
        // Answers the Slack channel prompt, then the capture interval prompt, with 1 as the
        // interval.
        terminal.linhas.add("C-TESTE\n");
        terminal.linhas.add("1\n");

        String mensagem = mensagensSlack.poll(60, TimeUnit.SECONDS);
        // Waiting for a second Slack message proves one full capture cycle, history included, has
        // finished before the loop is stopped.
        mensagensSlack.poll(60, TimeUnit.SECONDS); // a segunda captura começa depois que a primeira gravou o histórico
        // C stops the capture loop; join then waits at most 10 s.
        terminal.linhas.add("C\n");
        monitoramento.join(10000);

        assertTrue(mensagem.contains("channel=C-TESTE") && mensagem.contains("Servidor: Web"), mensagem);
        // Metrics 1 through 5 must all have been written by a single run.
        assertEquals(List.of(1, 2, 3, 4, 5), banco.queryForList("SELECT DISTINCT fkMetrica FROM registroComponente ORDER BY 1", Integer.class));
        assertEquals(1, banco.queryForObject("SELECT fkEmpresa FROM historicoAlerta WHERE fkServidor = 1 LIMIT 1", Integer.class));
        assertNotNull(banco.queryForObject("SELECT tempoDeUso FROM servidor WHERE idServidor = 1", Long.class));
        assertNotNull(banco.queryForObject("SELECT sistemaOperacional FROM servidor WHERE idServidor = 1", String.class));
    }

    @Test
    @Order(5)
    void appVoltaAoMenuSemServidoresComOpcaoIdEIntervaloInvalidosESaiGravandoLog(@TempDir Path pasta) throws Exception {
        // Runs App in a separate JVM with user.home pointed at the temp directory, so its log
        // lands there and its console can be driven through pipes.
        Process app = new ProcessBuilder(System.getProperty("java.home") + "/bin/java", "-Duser.home=" + pasta,
                "-cp", System.getProperty("java.class.path"), "App").redirectErrorStream(true).start();
        ByteArrayOutputStream saida = new ByteArrayOutputStream();
        // Drains the child's merged output continuously so it never blocks on a full pipe and
        // prompts can be polled.
        new Thread(() -> { try { app.getInputStream().transferTo(saida); } catch (Exception e) { } }).start();
        // Each step is prompt text, how many times it must have appeared, and the line to type;
        // bia belongs to company 2, and x, 4, y, z and abc are invalid inputs the app must reject
        // and re-prompt for.
        String[][] passos = {{"Login:", "1", "bia"}, {"Senha:", "1", "Senha2"}, {"Escolha a opção:", "1", "x"},
                {"Escolha a opção:", "2", "2"}, {"Escolha a opção:", "3", "4"}, {"Escolha a opção:", "4", "1"},
                {"Escolha o ID do servidor", "1", "y"}, {"Escolha o ID do servidor", "2", "3"},
                {"canal do Slack", "1", ""}, {"intervalo de captura", "1", "abc"}, {"Disco capturado.", "1", "C"},
                {"Escolha a opção:", "5", "2"}, {"Digite o id do servidor", "1", "z"}, {"Digite o id do servidor", "2", "3"},
                {"canal do Slack", "2", ""}, {"intervalo de captura", "2", "60"}, {"Disco capturado.", "2", "C"},
                {"Escolha a opção:", "6", "3"}};
        for (String[] passo : passos) {
            long limite = System.currentTimeMillis() + 60000;
            // split with limit -1 gives occurrences + 1 pieces, so the loop waits until the prompt
            // has appeared at least passo[1] times; e.g. for count 2 it waits until there are 3
            // pieces.
            while (saida.toString(StandardCharsets.UTF_8).split(passo[0], -1).length <= Integer.parseInt(passo[1])) {
                // Fails after 60 s per step, showing the output collected so far.
                assertTrue(System.currentTimeMillis() < limite, saida.toString(StandardCharsets.UTF_8));
                Thread.sleep(100);
            }
            app.getOutputStream().write((passo[2] + "\n").getBytes(StandardCharsets.UTF_8));
            app.getOutputStream().flush();
        }
        assertTrue(app.waitFor(30, TimeUnit.SECONDS));
        assertEquals(0, app.exitValue(), saida.toString(StandardCharsets.UTF_8));
        try (var arquivos = Files.list(pasta.resolve("logs"))) {
            // Exactly one log file proves exiting wrote the log once.
            assertEquals(1, arquivos.count());
        }
    }

    @Test
    void liteAceitaSoTokenAssinadoComSuaChave() {
        String token = Jwts.builder().claim("idServidor", 2).claim("idEmpresa", 1)
                .signWith(Keys.hmacShaKeyFor("CHAVE_SECRETA_PLACEHOLDER_COM_TAMANHO_SUFICIENTE_PARA_HMAC_SHA".getBytes())).compact();
        assertEquals("Banco", Lite.obterServidorPorToken(token).getNomeServidor());

        String outroToken = Jwts.builder().claim("idServidor", 2).claim("idEmpresa", 1)
                .signWith(Keys.hmacShaKeyFor("OUTRA_CHAVE_COM_TAMANHO_SUFICIENTE_PARA_ASSINAR_COM_HMAC_SHA256".getBytes())).compact();
        assertNull(Lite.obterServidorPorToken(outroToken));
    }

    @Test
    void slackRecebeCanalETextoERecusaSemDerrubar() throws Exception {
        mensagensSlack.clear();
        new SlackService().enviarMensagem("C123", "Status: Crítico");
        String mensagem = mensagensSlack.poll(10, TimeUnit.SECONDS);
        assertTrue(mensagem.startsWith("Bearer xoxb-teste") && mensagem.contains("channel=C123") && mensagem.contains("Status: Crítico"), mensagem);
        // The empty channel triggers the listener's error reply; sending must not throw.
        assertDoesNotThrow(() -> new SlackService().enviarMensagem("", "recusada"));
    }

    @Test
    void sairGravaOLogEmLogsDaPastaDoUsuario(@TempDir Path pasta) throws Exception {
        String home = System.getProperty("user.home");
        // The log location follows user.home, which is restored in finally so later tests see the
        // real value.
        System.setProperty("user.home", pasta.toString());
        try {
            new SistemaLog().gerarLog(new Log("Usuário escolheu o primeiro monitoramento!", "Uso de RAM: 1,50\n"));
        } finally {
            System.setProperty("user.home", home);
        }
        try (var arquivos = Files.list(pasta.resolve("logs"))) {
            String log = Files.readString(arquivos.findFirst().orElseThrow());
            assertTrue(log.contains("Usuário escolheu o primeiro monitoramento!") && log.contains("Uso de RAM: 1,50"), log);
        }
    }

    @Test
    void testeLoocaImprimeOInstanteDoBoot() {
        PrintStream saida = System.out;
        ByteArrayOutputStream impresso = new ByteArrayOutputStream();
        // Captures stdout so the printed value can be parsed as an Instant.
        System.setOut(new PrintStream(impresso));
        try {
            TesteLooca.main(new String[0]);
        } finally {
            System.setOut(saida);
        }
        assertTrue(Instant.parse(impresso.toString().trim()).isBefore(Instant.now()));
    }

    @Test
    void quartisDoAlertaNasBordas() {
        // With range 0 to 100, values from 50 are MEDIO and from 75 CRITICO; the pairs 49.9/50.0
        // and 74.9/75.0 pin both boundaries.
        AlertaQuartis quartis = new AlertaQuartis(0.0, 100.0);
        assertEquals(NivelAlertaEnum.OK, quartis.getNivelAlerta(49.9));
        assertEquals(NivelAlertaEnum.MEDIO, quartis.getNivelAlerta(50.0));
        assertEquals(NivelAlertaEnum.MEDIO, quartis.getNivelAlerta(74.9));
        assertEquals(NivelAlertaEnum.CRITICO, quartis.getNivelAlerta(75.0));
    }

    // Gives App one typed line per read, as a terminal does, so its two Scanners on System.in each get their own lines.
    static class Terminal extends InputStream {
        BlockingQueue<String> linhas = new LinkedBlockingQueue<>();
        byte[] linha = new byte[0];
        int lido = 0;

        @Override
        public int read() {
            byte[] um = new byte[1];
            // Masks to 0 to 255 so byte values above 127 are not mistaken for end of stream.
            return read(um, 0, 1) < 0 ? -1 : um[0] & 0xff;
        }

        @Override
        public int read(byte[] destino, int inicio, int tamanho) {
            // Fetches a new line only once the current one is fully consumed, blocking up to 60 s
            // for the test to queue one.
            if (lido == linha.length) {
                try {
                    String proxima = linhas.poll(60, TimeUnit.SECONDS);
                    if (proxima == null) {
                        // A timeout or interrupt reports end of stream, so a stalled test ends
                        // App's read instead of hanging forever.
                        return -1;
                    }
                    linha = proxima.getBytes(StandardCharsets.UTF_8);
                    lido = 0;
                } catch (InterruptedException e) {
                    return -1;
                }
            }
            // Never returns more than the rest of the current line, so one Scanner's buffered read
            // cannot swallow a line meant for the other.
            int quantidade = Math.min(tamanho, linha.length - lido);
            System.arraycopy(linha, lido, destino, inicio, quantidade);
            lido += quantidade;
            return quantidade;
        }
    }
}
