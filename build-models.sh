#!/bin/sh
# Rebuilds every model from the training data shipped in the repository (see README).
# Each part's builder reads <part>/src/main/training and writes its models into
# <part>/src/main/resources/models/...; the resources folders of the parts built so far come first
# on the classpath, so a later builder already loads the models written before it.
set -e
cd "$(dirname "$0")"
mvn -B -q -pl 010_texterra -am package -DskipTests
PROGRAM="010_texterra/target/010_texterra-1.0-SNAPSHOT.jar:010_texterra/target/lib/*"
RESOURCES=""

# build PART MAIN_CLASS: runs the part's model builder.
build() {
    RESOURCES="$RESOURCES$1/src/main/resources:"
    java -cp "$RESOURCES$PROGRAM" -Dtexterra.models.dir="$1/src/main/resources" "$2" "$1/src/main/training"
}

build 004_texterra ru.galrivex.texterra.tools.nlp.base.models.BaseModelsBuilder

# Named entities (006). English: OpenNLP 1.5.3's own TokenNameFinderTrainer, one model per entity
# type; then the BILU chain recognizers (en and ru; all entities, persons only) on the base
# pipeline's POS tags.
mkdir -p 006_texterra/src/main/resources/models/en
for type in person location organization; do
    java -cp "${RESOURCES}006_texterra/src/main/resources:$PROGRAM" opennlp.tools.cmdline.CLI TokenNameFinderTrainer \
        -nameTypes "$type" -lang en -data 006_texterra/src/main/training/ne/en/names.train -encoding UTF-8 \
        -cutoff 1 -iterations 100 -model "006_texterra/src/main/resources/models/en/ner-$type.bin" > /dev/null
done
build 006_texterra ru.galrivex.texterra.tools.nlp.ne.pipelines.graph.NamedEntityModelsBuilder

# Packages the program again with the new models.
mvn -B -q -pl 010_texterra -am package -DskipTests
