#!/bin/sh
# Rebuilds every model from the training data shipped in the repository (see README).
# Each part's builder writes its models into <part>/src/main/resources/models/...; the resources
# folders come first on the classpath, so a later builder already sees the models written before it.
set -e
cd "$(dirname "$0")"
mvn -B -q -pl 010_texterra -am package -DskipTests
CP="004_texterra/src/main/resources:010_texterra/target/010_texterra-1.0-SNAPSHOT.jar:010_texterra/target/lib/*"

# build PART MAIN_CLASS: runs the part's model builder on <part>/src/main/training.
build() {
    java -cp "$CP" -Dtexterra.models.dir="$1/src/main/resources" "$2" "$1/src/main/training"
}

build 004_texterra ru.galrivex.texterra.tools.nlp.base.models.BaseModelsBuilder

# Packages the program again with the new models.
mvn -B -q -pl 010_texterra -am package -DskipTests
