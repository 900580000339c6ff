/*
 * Builds JDBC access to the monitoring database from environment variables, defaulting to a local
 * MySQL database as root. getConexaoDoBanco serves every service's queries through a non-pooling
 * DriverManagerDataSource, and criarBancoLocal runs the monitro.sql script.
 */
package banco;

import org.springframework.core.io.ClassPathResource;
import org.springframework.jdbc.core.JdbcTemplate;
import org.springframework.jdbc.datasource.DriverManagerDataSource;
import org.springframework.jdbc.datasource.init.ResourceDatabasePopulator;

public class Conexao {
    private String url = System.getenv().getOrDefault("MONITRO_DB_URL", "jdbc:mysql://localhost:3306/monitro");
    private String usuario = System.getenv().getOrDefault("MONITRO_DB_USUARIO", "root");
    private String senha = System.getenv().getOrDefault("MONITRO_DB_SENHA", "");

    public JdbcTemplate getConexaoDoBanco() {
        return new JdbcTemplate(new DriverManagerDataSource(url, usuario, senha));
    }

    public void criarBancoLocal() {
        // Adds createDatabaseIfNotExist with & when the URL already has parameters, else with ?,
        // so the script can run before the database exists.
        String urlCriacao = url + (url.contains("?") ? "&" : "?") + "createDatabaseIfNotExist=true";
        new ResourceDatabasePopulator(new ClassPathResource("monitro.sql"))
                .execute(new DriverManagerDataSource(urlCriacao, usuario, senha));
    }
}
