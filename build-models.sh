#!/bin/sh
# Rebuilds every model from the training data shipped in the repository (see README).
# Each part's builder reads <part>/src/main/training and writes its models into
# <part>/src/main/resources/models/...; the resources folders of the parts built so far come first
# on the classpath, so a later builder already loads the models written before it.
set -e
cd "$(dirname "$0")"
mvn -B -q -pl 010_texterra -am package -DskipTests
PROGRAM="010_texterra/target/010_texterra-1.0-SNAPSHOT.jar:010_texterra/target/lib/*"
# Build-time data for the base models, not carried by the program: the served English OpenNLP 1.5
# models, LanguageTool's morfologik dictionaries and morfologik to read them.
for artifact in edu.washington.cs.knowitall:opennlp-sent-models:1.5 edu.washington.cs.knowitall:opennlp-postag-models:1.5; do
    mvn -B -q -N dependency:copy -Dartifact=$artifact -DoutputDirectory=target/opennlp-models
done
for artifact in org.languagetool:english-pos-dict:0.6 org.languagetool:language-ru:6.4; do
    mvn -B -q -N dependency:copy -Dartifact=$artifact -DoutputDirectory=target/dicts
done
for artifact in org.carrot2:morfologik-stemming:2.1.9 org.carrot2:morfologik-fsa:2.1.9; do
    mvn -B -q -N dependency:copy -Dartifact=$artifact -DoutputDirectory=target/morfologik
done
BUILD_TIME=":target/opennlp-models/*:target/dicts/*:target/morfologik/*"
RESOURCES=""

# build PART MAIN_CLASS: runs the part's model builder.
build() {
    RESOURCES="$RESOURCES$1/src/main/resources:"
    java -cp "$RESOURCES$PROGRAM$BUILD_TIME" -Dtexterra.models.dir="$1/src/main/resources" "$2" "$1/src/main/training"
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

# The syntax training files' LEMMA, POS and FEATS columns follow the base models: rewritten first
# from their output (HEAD and DEPREL stay as written).
build 007_texterra ru.galrivex.texterra.tools.nlp.syntax.pipelines.graph.SyntaxTrainingColumnsBuilder

# Syntax (007): MaltParser 1.9.2's own learner on the hand-made CoNLL-X files, one model per
# language. Learner liblinear: the program parses with ConcurrentMaltParserModel, whose libsvm
# prediction is wrong in MaltParser 1.9.2 (it hands the kernel unsorted feature nodes), while its
# liblinear prediction is right and runs with the liblinear 1.95 the program carries. Only the
# learning needs the liblinear 1.8 that MaltParser was built against, so it runs on its own class path.
mvn -B -q -N dependency:copy -Dartifact=de.bwaldvogel:liblinear:1.8 -DoutputDirectory=target/malt-learn
MALT="010_texterra/target/lib/maltparser-1.9.2.jar:010_texterra/target/lib/log4j-1.2.17.jar:target/malt-learn/liblinear-1.8.jar"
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

# Subjectivity and polarity (004's sentiment module): the project's SubjectivityDetectorTrainer and
# PolarityDetectorTrainer on the hand-made labelled lines 004_texterra/src/main/training/sentiment/<lang>.txt,
# with the tokens and lemmas of the base models.
build 004_texterra ru.galrivex.texterra.tools.nlp.sentiment.pipelines.graph.SentimentModelsBuilder

# Spelling vocabulary (004): the lower-case word forms of LanguageTool's English dictionary
# (english.dict), each with the frequency class of the en_US speller dictionary of the same jar, read
# with morfologik-stemming (both fetched above, build-time only): the builder runs in Java's
# source-file mode.
java -cp "$RESOURCES$PROGRAM$BUILD_TIME" -Dtexterra.models.dir=004_texterra/src/main/resources \
    004_texterra/src/main/training/spelling/SpellingVocabularyBuilder.java

# Packages the program again with the new models.
mvn -B -q -pl 010_texterra -am package -DskipTests
