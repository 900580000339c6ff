-- Banco do Monitro: criado por Conexao.criarBancoLocal(); rodar de novo não muda nada.
CREATE TABLE IF NOT EXISTS empresa (
    idEmpresa INT PRIMARY KEY AUTO_INCREMENT,
    nome VARCHAR(100) NOT NULL
);

CREATE TABLE IF NOT EXISTS cargo (
    idCargo INT PRIMARY KEY AUTO_INCREMENT,
    nome VARCHAR(100) NOT NULL
);

CREATE TABLE IF NOT EXISTS usuario (
    idUsuario INT PRIMARY KEY AUTO_INCREMENT,
    nome VARCHAR(100) NOT NULL,
    login VARCHAR(100) NOT NULL UNIQUE,
    senha VARCHAR(100) NOT NULL,
    fkEmpresa INT NOT NULL,
    fkCargo INT NOT NULL,
    FOREIGN KEY (fkEmpresa) REFERENCES empresa (idEmpresa),
    FOREIGN KEY (fkCargo) REFERENCES cargo (idCargo)
);

CREATE TABLE IF NOT EXISTS servidor (
    idServidor INT PRIMARY KEY AUTO_INCREMENT,
    nome VARCHAR(100) NOT NULL,
    sistemaOperacional VARCHAR(100),
    tempoDeUso BIGINT,
    fkEmpresa INT NOT NULL,
    FOREIGN KEY (fkEmpresa) REFERENCES empresa (idEmpresa)
);

CREATE TABLE IF NOT EXISTS tipoComponente (
    idTipoComponente INT PRIMARY KEY,
    nome VARCHAR(45) NOT NULL
);

INSERT IGNORE INTO tipoComponente VALUES (1, 'CPU'), (2, 'RAM'), (3, 'Rede'), (4, 'Disco');

CREATE TABLE IF NOT EXISTS metrica (
    idMetrica INT PRIMARY KEY,
    nome VARCHAR(45) NOT NULL
);

INSERT IGNORE INTO metrica VALUES (1, 'Uso de CPU (%)'), (2, 'Uso de RAM (GB)'), (3, 'Dados recebidos (MB)'),
    (4, 'Dados enviados (MB)'), (5, 'Disco em uso (GB)');

CREATE TABLE IF NOT EXISTS componente (
    idComponente INT PRIMARY KEY AUTO_INCREMENT,
    fkTipoComponente INT NOT NULL,
    fkServidor INT NOT NULL,
    FOREIGN KEY (fkTipoComponente) REFERENCES tipoComponente (idTipoComponente),
    FOREIGN KEY (fkServidor) REFERENCES servidor (idServidor)
);

CREATE TABLE IF NOT EXISTS descricaoComponente (
    idDescricaoComponente INT PRIMARY KEY AUTO_INCREMENT,
    nome VARCHAR(100) NOT NULL,
    valor VARCHAR(255),
    fkComponente INT NOT NULL,
    fkTipoComponente INT NOT NULL,
    FOREIGN KEY (fkComponente) REFERENCES componente (idComponente),
    FOREIGN KEY (fkTipoComponente) REFERENCES tipoComponente (idTipoComponente)
);

CREATE TABLE IF NOT EXISTS registroComponente (
    idRegistroComponente INT PRIMARY KEY AUTO_INCREMENT,
    dado DOUBLE NOT NULL,
    dataRegistro DATETIME NOT NULL DEFAULT CURRENT_TIMESTAMP,
    fkMetrica INT NOT NULL,
    fkComponente INT NOT NULL,
    fkTipoComponente INT NOT NULL,
    FOREIGN KEY (fkMetrica) REFERENCES metrica (idMetrica),
    FOREIGN KEY (fkComponente) REFERENCES componente (idComponente),
    FOREIGN KEY (fkTipoComponente) REFERENCES tipoComponente (idTipoComponente)
);

CREATE TABLE IF NOT EXISTS alerta (
    idAlerta INT PRIMARY KEY AUTO_INCREMENT,
    min INT NOT NULL,
    max INT NOT NULL,
    fkMetrica INT NOT NULL,
    fkTipoComponente INT NOT NULL,
    fkServidor INT NOT NULL,
    fkEmpresa INT NOT NULL,
    FOREIGN KEY (fkMetrica) REFERENCES metrica (idMetrica),
    FOREIGN KEY (fkTipoComponente) REFERENCES tipoComponente (idTipoComponente),
    FOREIGN KEY (fkServidor) REFERENCES servidor (idServidor),
    FOREIGN KEY (fkEmpresa) REFERENCES empresa (idEmpresa)
);

CREATE TABLE IF NOT EXISTS historicoAlerta (
    idHistoricoAlerta INT PRIMARY KEY AUTO_INCREMENT,
    nivelAlerta VARCHAR(20) NOT NULL,
    dataAlerta DATETIME NOT NULL DEFAULT CURRENT_TIMESTAMP,
    fkServidor INT NOT NULL,
    fkEmpresa INT NOT NULL,
    FOREIGN KEY (fkServidor) REFERENCES servidor (idServidor),
    FOREIGN KEY (fkEmpresa) REFERENCES empresa (idEmpresa)
);
