#!/bin/sh
# Named-entity models (006), the section to join to build-models.sh after the base models (004),
# whose POS tags the recognizers learn from. Runs from the repository root after
# `mvn -B -q -pl 010_texterra -am package -DskipTests`, with CP as build-models.sh sets it
# (004's and 006's resources first, then 010's jar and target/lib).
set -e
cd "$(dirname "$0")"
CP="${CP:-004_texterra/src/main/resources:006_texterra/src/main/resources:010_texterra/target/010_texterra-1.0-SNAPSHOT.jar:010_texterra/target/lib/*}"
NE=006_texterra/src/main
mkdir -p "$NE/resources/models/en"

# English: OpenNLP 1.5.3's own TokenNameFinderTrainer, one model per entity type.
for type in person location organization; do
    java -cp "$CP" opennlp.tools.cmdline.CLI TokenNameFinderTrainer -nameTypes "$type" -lang en \
        -data "$NE/training/ne/en/names.train" -encoding UTF-8 -cutoff 1 -iterations 100 \
        -model "$NE/resources/models/en/ner-$type.bin" > /dev/null
done

# en and ru: the BILU chain recognizers (all entities; persons only), on the base pipeline's POS tags.
java -cp "$CP" -Dtexterra.models.dir="$NE/resources" \
    ru.galrivex.texterra.tools.nlp.ne.pipelines.graph.NamedEntityModelsBuilder "$NE/training"
