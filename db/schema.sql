-- Tables read and written by function.java. The server runs with lower_case_table_names=1,
-- because the SQL names the circrna table both circRNA and circrna.
CREATE TABLE circrna (
  circRNA varchar(64) NOT NULL DEFAULT '',
  chr varchar(64) NOT NULL DEFAULT '',
  NM varchar(64) NOT NULL DEFAULT '',
  Symbol varchar(64) NOT NULL DEFAULT '',
  seq text NOT NULL DEFAULT '',
  Length int NOT NULL DEFAULT 0,
  org varchar(8) NOT NULL DEFAULT '',
  Homeotic_Gene varchar(64) NOT NULL DEFAULT '',
  Exon_Intron_Function varchar(6000) NOT NULL DEFAULT '',
  Parent_CDS_in_circ varchar(64) NOT NULL DEFAULT '',
  PRIMARY KEY (circRNA),
  KEY (chr),
  KEY (Symbol)
);

CREATE TABLE GTF_LIST (
  Organism varchar(64) NOT NULL,
  Org varchar(8) NOT NULL,
  hg varchar(16) NOT NULL,
  GTF varchar(64) NOT NULL,
  refGene varchar(32) NOT NULL
);

CREATE TABLE gtf (
  refGene varchar(32) NOT NULL,
  hg varchar(16) NOT NULL,
  source varchar(32) NOT NULL DEFAULT '',
  content varchar(32) NOT NULL,
  chr varchar(16) NOT NULL,
  start int NOT NULL,
  end int NOT NULL,
  strand char(1) NOT NULL,
  exon_no int NOT NULL DEFAULT 0,
  gene_id varchar(64) NOT NULL DEFAULT '',
  transcript_id varchar(64) NOT NULL,
  symbol varchar(64) NOT NULL DEFAULT '',
  KEY (refGene, transcript_id),
  KEY (refGene, chr, start)
);

CREATE TABLE m6a (
  species varchar(8) NOT NULL,
  hg varchar(16) NOT NULL,
  chr varchar(16) NOT NULL,
  start int NOT NULL,
  end int NOT NULL,
  strand char(1) NOT NULL,
  type varchar(32) NOT NULL
);

CREATE TABLE m6aseq (
  fragment varchar(32) NOT NULL,
  m6aindex int NOT NULL,
  type varchar(32) NOT NULL
);

CREATE TABLE TGBoost (
  model mediumtext NOT NULL,
  flag int NOT NULL DEFAULT 0
);

CREATE TABLE version (
  name varchar(64) NOT NULL,
  version decimal(5,1) NOT NULL,
  version2 int NOT NULL DEFAULT 0,
  Enabled int NOT NULL DEFAULT 1,
  information varchar(1000) NOT NULL DEFAULT '',
  url varchar(255) NOT NULL DEFAULT ''
);

CREATE TABLE log (
  cpu varchar(64) NOT NULL,
  mac varchar(64) NOT NULL,
  usedate date NOT NULL,
  count int NOT NULL DEFAULT 0
);

CREATE TABLE tongyuan (
  `mmu.circRNA` varchar(64) NOT NULL,
  `hsa.circRNA` varchar(64) NOT NULL
);
