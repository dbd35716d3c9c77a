-- Name classes of the taxonomy names file: CODE is the class of the taxonomy dump, NAME the
-- number written in the second field of names.txt (see TaxonomyUpdateOperation).
INSERT INTO NAME_CLASS (CODE, NAME) VALUES ('acronym', '1');
INSERT INTO NAME_CLASS (CODE, NAME) VALUES ('anamorph', '2');
INSERT INTO NAME_CLASS (CODE, NAME) VALUES ('blast name', '3');
INSERT INTO NAME_CLASS (CODE, NAME) VALUES ('common name', '4');
INSERT INTO NAME_CLASS (CODE, NAME) VALUES ('equivalent name', '5');
INSERT INTO NAME_CLASS (CODE, NAME) VALUES ('genbank acronym', '6');
INSERT INTO NAME_CLASS (CODE, NAME) VALUES ('genbank anamorph', '7');
INSERT INTO NAME_CLASS (CODE, NAME) VALUES ('genbank common name', '8');
INSERT INTO NAME_CLASS (CODE, NAME) VALUES ('genbank synonym', '9');
INSERT INTO NAME_CLASS (CODE, NAME) VALUES ('in-part', '10');
INSERT INTO NAME_CLASS (CODE, NAME) VALUES ('includes', '11');
INSERT INTO NAME_CLASS (CODE, NAME) VALUES ('misnomer', '12');
INSERT INTO NAME_CLASS (CODE, NAME) VALUES ('misspelling', '13');
INSERT INTO NAME_CLASS (CODE, NAME) VALUES ('scientific name', '14');
INSERT INTO NAME_CLASS (CODE, NAME) VALUES ('synonym', '15');
INSERT INTO NAME_CLASS (CODE, NAME) VALUES ('teleomorph', '16');
INSERT INTO NAME_CLASS (CODE, NAME) VALUES ('user defined', '17');
INSERT INTO NAME_CLASS (CODE, NAME) VALUES ('authority', '18');
