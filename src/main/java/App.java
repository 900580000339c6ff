/*
 * Runs a console session that logs a user in, then lets them start or resume monitoring one of
 * their company's servers, and finally writes a text log of the session. The static fields hold
 * the state that all methods share: the company of the logged user, the text of the user's
 * decisions and the text of every captured record. Both menu paths end in monitorar, which
 * schedules a TimerTask that, on each tick, reads every component's records, rates them against
 * the server's alert limits, saves them and reports a status to Slack and to the alert history.
 * Option 3 turns the two accumulated texts into a Log, hands it to SistemaLog and exits the JVM.
 */
import banco.Conexao;

import com.github.britooo.looca.api.core.Looca;

import java.time.LocalDateTime;
import java.util.ArrayList;
import java.util.List;
import java.util.Scanner;
import java.util.Timer;
import java.util.TimerTask;

import negocio.alerta.Alerta;
import negocio.alerta.HistoricoAlerta;
import negocio.alerta.NivelAlertaEnum;
import negocio.componente.Componente;
import negocio.componente.registroComponente.RegistroComponente;
import negocio.componente.tipoComponente.TipoComponenteEnum;
import negocio.servidor.Servidor;
import negocio.usuario.Usuario;

import services.AlertaService;
import services.ComponenteService;
import services.DescricaoComponenteService;
import services.HistoricoAlertaService;
import services.RegistroComponenteService;
import services.ServidorService;
import services.SlackService;
import services.UsuarioService;

import util.AlertaQuartis;

public class App {

    /**
     * Numbers are read only through entradaNumerica and whole lines only through entradaTexto, so
     * the newline that nextInt leaves behind stays in the numeric scanner's buffer and is never
     * taken as an empty answer by a later nextLine.
     */
    private static Scanner entradaTexto = new Scanner(System.in);
    private static Scanner entradaNumerica = new Scanner(System.in);
    /**
     * Stays null until a login succeeds; after that it filters every server listing and lookup by
     * company.
     */
    private static Integer fkEmpresa = null;
    /**
     * Each step appends a formatted block here; the whole text goes into the Log written on exit
     * or when scheduling the monitoring fails.
     */
    private static String decisoesTexto = "";
    /**
     * Grows on every timer tick from the timer thread, so a long session keeps adding to it until
     * the log is written.
     */
    private static String registros = "";
    private static SistemaLog sistemaLog = new SistemaLog();

    public static void main(String[] args) {

        decisoesTexto += """
                ------------Jar Iniciado------------
                Sistema Operacional: %s
                Ligado desde: %s
                ------------------------------------
                """.formatted(new Looca().getSistema().getSistemaOperacional(), new Looca().getSistema().getInicializado());

        // login returns the last Usuario the service answered; a null ID means the user gave up
        // after a rejected attempt, so the menu is never shown.
        Usuario usuarioLogado = login();
        if (usuarioLogado.getIdUsuario() == null) {
            System.out.println("Até mais!");
        } else {
            fkEmpresa = usuarioLogado.getFkEmpresa();
            Integer opcao = null;
            // Option 3 never gets back to the loop test because menu ends the JVM. An input that
            // isn't a number arrives as 0 and only prints the invalid-option message.
            do {
                exibirMenu(usuarioLogado);
                opcao = lerNumero();

                menu(opcao);

            } while (opcao != 3);
        }
    }

    /**
     * Keeps prompting until the service accepts the credentials or the user stops retrying. The
     * service signals a rejection with a Usuario whose ID is null, and that same object is
     * returned when the user quits.
     */
    private static Usuario login() {
        UsuarioService usuarioService = new UsuarioService();
        String titulo =
                "                                                   .::.                                   \n"
                + "                                                   .::.   .:.                             \n"
                + "                                                          :::                             \n"
                + " .:::::::.:::::::.     .:::::::.     .::::::::.    .::.   :::::::.   :::::::   .:::::::.  \n"
                + ":::.   .:::    :::    :::     :::   .:::    .::.   .::.   :::       :::       :::.    :::.\n"
                + ":::     ::.    .::   :::.     .::.  .:::     :::   .::.   :::       :::      .::.      :::\n"
                + ":::     ::.    .::   .::.     .::.  .:::     :::   .::.   :::       :::      .:::      :::\n"
                + ":::     ::.    .::    :::.   .:::   .:::     :::   .::.   :::.      :::       :::.    ::: \n"
                + ".::     ::.    .::     .:::::::.     :::     :::   .::.    .:::::   .::        ..::::::.  \n";
        System.out.println(titulo);

        System.out.println("Bem vindo ao Monitro!");

        Boolean continuarTentativa = true;
        Boolean credenciaisCorretas = false;
        Usuario usuarioLogin;

        do {
            System.out.println("\nEntre com suas credenciais:");
            System.out.print("Login: ");
            String login = entradaTexto.nextLine();
            System.out.print("Senha: ");
            String senha = entradaTexto.nextLine();

            usuarioLogin = usuarioService.login(new Usuario(login, senha));
            if (usuarioLogin.getIdUsuario() == null) {
                decisoesTexto += """
                        ------------Login Recusado!------------
                        Data da tentativa de login: %s
                        ---------------------------------------
                        """.formatted(LocalDateTime.now());
                credenciaisCorretas = false;
            } else {
                credenciaisCorretas = true;
                // Set here and again in main; both read the same value from the accepted user.
                fkEmpresa = usuarioLogin.getFkEmpresa();
                decisoesTexto += """
                        ------------Login Efetuado------------
                        Usuário: %s
                        Horário do login: %s
                        ---------------------------------------
                        """.formatted(usuarioLogin.getNomeUsuario(), LocalDateTime.now());
            }

            if (credenciaisCorretas) {
                System.out.println("\n\n\n\nBem vindo ao sistema desktop do Monitro!");
                continuarTentativa = false;
            } else {
                System.out.println("Credenciais inválidas");
                System.out.print("Tentar novamente? (S/N): ");
                // Upper-casing lets "s" and "n" count as well. Any answer other than S or N ends
                // the attempts just like N.
                String decisao = entradaTexto.nextLine().toUpperCase();
                if (decisao.equals("N")) {
                    continuarTentativa = false;
                } else if (!decisao.equals("S")) {
                    System.out.println("Entrada inválida.");
                    System.out.println("Encerrando o programa...");
                    continuarTentativa = false;
                } else {
                    continuarTentativa = true;
                }


            }
        } while (continuarTentativa);

        return usuarioLogin;
    }

    private static void exibirMenu(Usuario usuarioLogado) {

        // Reads the user's role name and company name, so both must be present on the logged user.
        String cabecalhoMenu = " Usuário: %s  |  %s  | Empresa: %s  ".formatted(usuarioLogado.getNomeUsuario(), usuarioLogado.getCargo().getNomeCargo(),usuarioLogado.getEmpresa().getNomeEmpresa());
        String linhaMenu = geraLinhaMenu(cabecalhoMenu);
        String menu = """
                %s
                %s
                %s
                1 - Primeiro monitoramento
                2 - Continuar monitoramento
                3 - Sair
                %s
                Escolha a opção:
                """.formatted(linhaMenu, cabecalhoMenu, linhaMenu,linhaMenu);
        System.out.print(menu);
    }

    /**
     * Emits one dash per character of the header between two plus signs; a 10-character header
     * gives a 12-character border such as "+----------+".
     */
    private static String geraLinhaMenu(String cabecalhoMenu) {
        String linha = "+";
        for (int i = 0; i < cabecalhoMenu.length(); i++) {
            linha += "-";
        }
        linha += "+";
        return linha;
    }

    // Lê um número; uma entrada não numérica é descartada e vale 0, que nenhuma opção ou ID usa.
    private static Integer lerNumero() {
        try {
            return entradaNumerica.nextInt();
        } catch (Exception e) {
            entradaNumerica.nextLine();
            return 0;
        }
    }

    /**
     * The case-3 block builds the Log from both accumulated texts before exiting, so whatever was
     * captured up to then is kept. System.exit also stops any monitoring Timer that is still
     * running.
     */
    private static void menu(Integer opcao) {
        switch (opcao) {
            case 1 -> primeiroMonitoramento();
            case 2 -> continuarMonitoramento();
            case 3 -> {
                Log log = new Log(decisoesTexto, registros);
                sistemaLog.gerarLog(log);
                System.out.println("Encerrado.");
                System.exit(0);
            }
            default -> System.out.println("Opção inválida");
        }
    }

    /**
     * The local database setup is attempted on every call, and a failure only prints a message and
     * lets the flow continue. The ID prompt repeats until the number matches a listed server.
     */
    private static void primeiroMonitoramento() {
        decisoesTexto += """
                --------------------------
                Usuário escolheu o primeiro monitoramento!
                Horário: %s
                --------------------------
                """.formatted(LocalDateTime.now());
        try {
            Conexao conexao = new Conexao();
            conexao.criarBancoLocal();
        } catch (Exception e) {
            System.out.println("Banco local não configurado corretamente");
        }


        ServidorService servidorService = new ServidorService();
        List<Servidor> servidoresAindaNaoMonitorados = servidorService.servidoresNaoMonitoradosPorEmpresa(fkEmpresa);
        Boolean idExiste = false;
        Integer idServidorEscolhido = null;
        // An empty list returns straight to the menu without asking for an ID.
        if (servidoresAindaNaoMonitorados.isEmpty()) {
            System.out.println("Sem servidores novos...");
        } else {
            do {

                String cabecalho = "Servidores ainda não monitorados: ";
                String linha = geraLinhaMenu(cabecalho);
                System.out.println(linha);
                System.out.println(cabecalho);
                System.out.println(linha);
                for (Servidor servidor : servidoresAindaNaoMonitorados) {
                    System.out.println(servidor);
                    System.out.println(linha);
                }

                System.out.println("Escolha o ID do servidor para iniciar o monitoramento:");
                idServidorEscolhido = lerNumero();

                idExiste = Servidor.verificaIdEmListaDeServidores(servidoresAindaNaoMonitorados, idServidorEscolhido);
                if (!idExiste) {
                    System.out.println("Id inválido");
                }
            } while (!idExiste);

            System.out.println("Iremos realizar uma varredura de seus componentes.");
            System.out.println("Cadastrando as descrições dos componentes...");

            // Only the ID is set here. The object that the setup call returns replaces it and is
            // the one that gets monitored.
            Servidor servidorNovoMonitoramento = new Servidor();
            servidorNovoMonitoramento.setIdServidor(idServidorEscolhido);
            servidorNovoMonitoramento = servidorService.setupPrimeiroMonitoramentoDoServidor(servidorNovoMonitoramento);

            decisoesTexto += """
                    -------Servidor--------
                    ID: %d
                    """.formatted(idServidorEscolhido);
            monitorar(servidorNovoMonitoramento);
        }
    }

    /**
     * Asks for an already monitored server of the company and repeats until the ID matches one of
     * them. It then loads that server's components and each component's descriptions before
     * monitoring.
     */
    private static void continuarMonitoramento() {
        decisoesTexto += """
                --------------------------
                Usuário escolheu o continuar monitoramento!
                Horário: %s
                --------------------------
                """.formatted(LocalDateTime.now());

        Boolean servidorValido = false;
        Boolean continuar = true;
        Servidor servidorMonitoramento = new Servidor();
        do {
            String cabecalho = "Servidores já monitorados: ";
            String linha = geraLinhaMenu(cabecalho);
            System.out.println(linha);
            System.out.println(cabecalho);
            System.out.println(linha);
            // The list is fetched again on each pass. An empty list leaves the method at once, so
            // nothing is monitored.
            List<Servidor> servidoresJaMonitorados = new ServidorService().servidoresJaMonitoradosPelaEmpresa(fkEmpresa);
            if (servidoresJaMonitorados.isEmpty()) {
                System.out.println("Sem servidores monitorados...");
                return;
            }
            for (Servidor servidor : servidoresJaMonitorados) {
                System.out.println(servidor);
                System.out.println(linha);
            }

            System.out.print("Digite o id do servidor que deseja continuar o monitoramento: ");
            Integer id = lerNumero();



            ServidorService servidorService = new ServidorService();
            servidorMonitoramento = new Servidor();

            // Without braces, only the lookup depends on the ID match; the validity test runs on
            // every pass. servidorMonitoramento is replaced only on a match, so after the loop
            // servidorValido is true only if a matching server came back from the service with a
            // non-null ID.
            for (Servidor servidorValidacao : servidoresJaMonitorados) {
                if (servidorValidacao.getIdServidor().equals(id))
                    servidorMonitoramento = servidorService.obterServidorDaEmpresaPeloId(id, fkEmpresa);
                servidorValido = servidorMonitoramento.getIdServidor() != null;
            }

            if (!servidorValido) {
                System.out.println("Servidor inválido");
            } else {
                continuar = false;
            }
        } while (!servidorValido && continuar);
        //Parte responsável por setar os componentes do servidor
        List<Componente> componentesDoServidor = new ComponenteService().obterComponentePeloServidor(servidorMonitoramento.getIdServidor());

        servidorMonitoramento.setComponentes(componentesDoServidor);

        for (Componente componente : servidorMonitoramento.getComponentes()) {
            componente.setListaDescricaoComponente(new DescricaoComponenteService().obterDescricoesDoComponente(componente));
        }
        decisoesTexto += """
                -------Servidor--------
                ID: %d
                Nome: %s
                -----------------------
                """.formatted(servidorMonitoramento.getIdServidor(), servidorMonitoramento.getNomeServidor());

        monitorar(servidorMonitoramento);

    }

    /**
     * Also used by Lite. Both prompts fall back to a default: "a" if reading the channel throws,
     * and 90 seconds if the interval isn't an integer. The alert limits are fetched once, before
     * scheduling, and reused on every tick.
     */
    public static void monitorar(Servidor servidorMonitoramento){

        //Seta o tipo de SO
        new ServidorService().definirSO(servidorMonitoramento);
        AlertaService alertaService = new AlertaService();
        String canalSlack = "a";
        System.out.println("(Opcional)Insira o ID do canal do Slack que deseja ser notificado: ");
        System.out.println("PS: Não se esqueça de adicionar nosso bot, o link dele se encontra na aplicação Web ");
        try {
            canalSlack = entradaTexto.nextLine();
        } catch (Exception e){
            System.out.println(e);
            canalSlack = "a";
        }

        System.out.println("Insira o intervalo de captura desejado em segundos:");
        Integer intervaloSegundos = 90;
        try {
            intervaloSegundos = entradaNumerica.nextInt();
        } catch (Exception e){
            System.out.println("Entrada inválida. Padrão de 90 segundos definido.");
            // Discards the rejected token so it isn't read again by the next numeric read.
            entradaNumerica.nextLine();
        }


        System.out.println("Monitoramento iniciado...");
        RegistroComponenteService registroComponenteService = new RegistroComponenteService();
        List<Alerta> alertas = alertaService.buscarAlertasPorServidor(servidorMonitoramento.getIdServidor());
        List<Componente> listaComponentes = servidorMonitoramento.getComponentes();
        Timer temporizador = new Timer();
        // The anonymous TimerTask can only capture effectively final locals, and canalSlack is
        // reassigned above, so a final copy is captured instead.
        String finalCanalSlack = canalSlack;
        // One capture cycle. For each component it rates every record against the matching alert
        // limits, adds the record strings to the session text and saves the records according to
        // the component type. After the loop, if any limits exist, it sends a status to Slack and
        // stores an alert history row.
        TimerTask monitoramento = new TimerTask() {
            @Override
            public void run() {
                new ServidorService().atualizarTempoDeUso(servidorMonitoramento);
                int qtdCritico = 0;
                int qtdMedia = 0;
                int qtdOk = 0;
                List<RegistroComponente> registrosEmAlerta = new ArrayList<>();
                // These counters span the whole tick, not one component. With them, at most one
                // network record enters the attention list and only the first network component's
                // records are saved in each tick.
                Integer qtdInterfaceRedeRegistro = 0;
                Integer qtdInterfaceRedeAlerta = 0;
                for (Componente componente: listaComponentes) {
                    Integer fkTipoComponente = componente.getFkTipoComponente();
                    List<RegistroComponente> registros = componente.obterRegistro();
                    if (alertas.size() > 0){
                        // Any exception while rating, such as no limit for this type and metric,
                        // skips the remaining records of this component only. The loop then goes
                        // on to the next component.
                        try{
                            for (RegistroComponente registroAtual : registros) {
                                Alerta alertaRegistroAtual = new Alerta().obterAlerta(alertas, fkTipoComponente, registroAtual.getFkMetrica());
                                // The limits are converted to double before building the quartile
                                // classifier. getNivelAlerta then maps the record's value to
                                // CRITICO, MEDIO or OK.
                                AlertaQuartis quartis = new AlertaQuartis(alertaRegistroAtual.getMin() * 1.0, alertaRegistroAtual.getMax() * 1.0);

                                NivelAlertaEnum nivelAlertaEnum = quartis.getNivelAlerta(registroAtual.getDado());

                                switch (nivelAlertaEnum) {
                                    case CRITICO:
                                        qtdCritico++;
                                        if (fkTipoComponente.equals(TipoComponenteEnum.REDE.fkTipo)) {
                                            if (qtdInterfaceRedeAlerta == 0)
                                                registrosEmAlerta.add(registroAtual);
                                            qtdInterfaceRedeAlerta++;
                                        } else {
                                            registrosEmAlerta.add(registroAtual);
                                        }
                                        break;
                                    case MEDIO:
                                        qtdMedia++;
                                        if (fkTipoComponente.equals(TipoComponenteEnum.REDE.fkTipo)) {
                                            if (qtdInterfaceRedeAlerta == 0)
                                                registrosEmAlerta.add(registroAtual);
                                            qtdInterfaceRedeAlerta++;
                                        } else {
                                            registrosEmAlerta.add(registroAtual);
                                        }
                                        break;
                                    case OK:
                                        qtdOk++;
                                        break;
                                    default:
                                        break;
                                }
                            }
                        } catch (Exception e) {
                            System.out.println(e);
                            System.out.println("Alerta ainda não definido para esse tipo de registro");
                        }
                    }
                    // Qualified with App because the local list shadows the static field. Brackets
                    // and comma separators are stripped, so the record strings are joined back to
                    // back.
                    App.registros += registros.toString().replace("[", "").replace("]", "").replace(", ", "");
                    // For types 1 and 2 only the first record is saved. Type 3 saves the whole
                    // list, but only for the first network component of the tick, and type 4 saves
                    // the whole list. Any other type is captured into the text but not saved.
                    switch (fkTipoComponente){
                        case 1:
                            System.out.print("CPU capturada.\n");
                            registroComponenteService.cadastrarRegistro(registros.get(0));
                            break;
                        case 2:
                            System.out.print("RAM capturada.\n");
                            registroComponenteService.cadastrarRegistro(registros.get(0));
                            break;
                        case 3:
                            if (qtdInterfaceRedeRegistro == 0) {
                                System.out.print("Interface de rede capturada.\n");
                                registroComponenteService.cadastrarRegistro(registros);
                            }
                            qtdInterfaceRedeRegistro++;
                            break;
                        case 4:
                            System.out.print("Disco capturado.\n");
                            registroComponenteService.cadastrarRegistro(registros);
                            break;
                    }
                }
                if (alertas.size() > 0) {
                    String nivel;
                    // A level wins only with a strict majority over both others, and ties fall to
                    // Ok. For example, 2 critical, 2 ok and 1 medium give Ok, since 2 is not
                    // greater than 2.
                    if (qtdMedia > qtdOk && qtdMedia > qtdCritico) {
                        nivel = "Médio";
                    } else if (qtdCritico > qtdOk && qtdCritico > qtdMedia) {
                        nivel = "Crítico";
                    }
                    else
                        nivel = "Ok";
                    // This builder shadows the captured alert list for the rest of the block; the
                    // list isn't needed again within this tick.
                    StringBuilder alertas = new StringBuilder();
                    for (RegistroComponente registroComponente : registrosEmAlerta) {
                        alertas.append(registroComponente.toString());
                    }
                    // Sent on every tick whenever alert limits exist, including when the status is
                    // Ok.
                    new SlackService().enviarMensagem(finalCanalSlack,
                            """
                    Servidor: %s
                    Status: %s
                    Registros que necessitam de atenção:
                    %s
                    """.formatted(servidorMonitoramento.getNomeServidor(), nivel, alertas));



                    HistoricoAlerta historicoAlerta = new HistoricoAlerta(null, nivel, servidorMonitoramento.getIdServidor(), servidorMonitoramento.getFkEmpresa());
                    new HistoricoAlertaService().inserirHistoricoAlerta(historicoAlerta);
                }
            }
        };

        try{
            // A delay of 0 runs the first tick at once, and the period is the interval in
            // milliseconds. Timer.schedule throws if the period is zero or negative, for example
            // when 0 is entered or when a huge interval overflows int into a negative product. In
            // that case an error block is added and a log is written.
            temporizador.schedule(monitoramento, 0, intervaloSegundos*1000);
        } catch (Exception e){
            decisoesTexto += """
                    -----------------------------
                    Houve um erro nessa aplicação
                    Horário: %s
                    -----------------------------
                    """.formatted(LocalDateTime.now());
            sistemaLog.gerarLog(new Log(decisoesTexto, registros));
        }

        System.out.println("Digite e envie 'C' para cancelar:");
        // This read blocks the caller while the ticks run on the Timer's own thread. Only "C" or
        // "c" cancels the timer; any other line returns to the menu and the ticks keep running.
        String interrupcao = entradaTexto.nextLine();
        
        if (interrupcao.equals("C") || interrupcao.equals("c")){
            temporizador.cancel();
        }

    }

}
