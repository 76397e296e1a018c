#!/bin/sh
# Rebuilds the syntax models of 007 (MaltParser, see README): for each language, MaltParser 1.9.2's
# own learner is trained on the hand-made CoNLL-X file 007_texterra/src/main/training/<lang>.conll
# with the feature model 007_texterra/src/main/training/syntax-features.xml; the model goes to
# 007_texterra/src/main/resources/models/<lang>/syntax.mco (the modelName of
# PersistentMaltParserSyntacticParserProvider in texterra.properties.xml).
# Learner liblinear: the program parses with ConcurrentMaltParserModel, whose libsvm prediction is
# wrong in MaltParser 1.9.2 (it hands the kernel unsorted feature nodes), while its liblinear
# prediction is right and runs with the liblinear 1.95 the program carries. Only the learning
# needs the liblinear 1.8 that MaltParser was built against, so it runs on its own class path.
set -e
cd "$(dirname "$0")"
mvn -B -q -pl 010_texterra -am package -DskipTests
mvn -B -q -N dependency:copy -Dartifact=de.bwaldvogel:liblinear:1.8 -DoutputDirectory=target/malt-learn
LIB=010_texterra/target/lib
MALT="$LIB/maltparser-1.9.2.jar:$LIB/log4j-1.2.17.jar:target/malt-learn/liblinear-1.8.jar"

for lang in en ru; do
    work=$(mktemp -d)
    java -cp "$MALT" org.maltparser.Malt -w "$work" -c syntax -m learn -l liblinear \
        -F 007_texterra/src/main/training/syntax-features.xml \
        -i "007_texterra/src/main/training/$lang.conll" >"$work/learn.log" 2>&1 \
        || { cat "$work/learn.log"; exit 1; }
    mkdir -p "007_texterra/src/main/resources/models/$lang"
    cp "$work/syntax.mco" "007_texterra/src/main/resources/models/$lang/syntax.mco"
    rm -rf "$work"
done

# Packages the program again with the new models.
mvn -B -q -pl 010_texterra -am package -DskipTests
