/*
 * Writes a Log as a text file in a logs folder under the user's home directory, creating the
 * folder first when it is missing. Each written file is then scheduled for deletion one minute
 * later on its own single-thread executor.
 */
import java.io.File;
import java.io.FileWriter;
import java.io.IOException;
import java.time.LocalDateTime;
import java.util.concurrent.Executors;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.TimeUnit;

public class SistemaLog {

    public void gerarLog(Log log) {
        System.out.println("Gerando log...");

        LocalDateTime data = LocalDateTime.now();
        // Dashes and a dot are used instead of slashes and colons, which would break the file
        // name. Two logs created in the same second get the same name; createNewFile then returns
        // false, nothing is written, and the existing file is still scheduled for deletion.
        String horario = "%d-%d-%d.%d-%d-%d".formatted(data.getDayOfMonth(), data.getMonthValue(), data.getYear(), data.getHour(), data.getMinute(), data.getSecond());

        try {
            // Both branches write and schedule in the same way; the other branch only creates the
            // directory first.
            if (new File(System.getProperty("user.home"), "logs").exists()) {
                System.out.println("Caminho já existe!");
                File arquivo = new File(System.getProperty("user.home") + "/logs/"+horario+".txt");


                if (arquivo.createNewFile()) {
                    FileWriter myWriter = new FileWriter(arquivo);
                    myWriter.write(String.valueOf(log));
                    myWriter.flush();
                    System.out.println("Successfully wrote to the file.");
                    System.out.println(arquivo);
                    myWriter.close();
                }
                System.out.println("caminho do log gerado: " + arquivo.getAbsolutePath());

                // Agendar a exclusão do log após 1 minuto
                agendarExclusaoLog(arquivo);

                System.out.println("Log gerado.");
            } else {

                new File(System.getProperty("user.home"), "/logs").mkdirs();

                File arquivo = new File(System.getProperty("user.home"), "/logs/" + horario + ".txt");


                if (arquivo.createNewFile()) {
                    FileWriter myWriter = new FileWriter(arquivo);
                    myWriter.write(String.valueOf(log));
                    myWriter.flush();
                    System.out.println("Successfully wrote to the file.");
                    System.out.println(arquivo);
                    myWriter.close();
                }

                // Agendar a exclusão do log após 1 minuto
                agendarExclusaoLog(arquivo);

                System.out.println("Log gerado.");
            }

        } catch (IOException e) {
            System.out.println("An error occurred.");
            e.printStackTrace();
        }
    }

    /**
     * shutdown blocks any further submissions, but the delay already queued still runs under the
     * executor's default policy. If the JVM exits first, as menu option 3 does right after
     * writing, the file is not deleted.
     */
    private void agendarExclusaoLog(File arquivo) {
        ScheduledExecutorService excluirLog = Executors.newSingleThreadScheduledExecutor();
        excluirLog.schedule(() -> {
            excluirLog(arquivo);
        }, 1, TimeUnit.MINUTES);
        excluirLog.shutdown(); // Desligar o executor após a tarefa ser concluída
    }

    private void excluirLog(File arquivo) {
        // File.delete returns false when the file is missing or can't be removed, and only a
        // message is printed.
        if (arquivo.delete()) {
            System.out.println("Log excluído: " + arquivo.getName());
        } else {
            System.out.println("Falha ao excluir o log: " + arquivo.getName());
        }
    }
}
