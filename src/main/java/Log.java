/*
 * Holds one session log: the user's decisions, the captured records and the moment the Log was
 * created, all rendered as text by toString.
 */
import java.time.LocalDateTime;

public class Log {
    String horario;
    String decisoesUsuario;
    String registros;

    public Log(String decisoesUsuario, String registros) {
        this.decisoesUsuario = decisoesUsuario;
        this.registros = registros;
        LocalDateTime data = LocalDateTime.now();
        // The fields are not zero-padded, so 9 minutes prints as 9 rather than 09.
        horario = "%d/%d/%d | %d:%d:%d".formatted(data.getDayOfMonth(), data.getMonthValue(), data.getYear(), data.getHour(), data.getMinute(), data.getSecond());
    }

    @Override
    public String toString() {
        StringBuilder sb = new StringBuilder();
        sb.append("Momento de geração do log: ").append(horario).append("\n");
        sb.append("Decisões do usuário:\n").append(decisoesUsuario).append("\n");
        sb.append("Registros:\n").append(registros).append("\n");
        return sb.toString();
    }
}
