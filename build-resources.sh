#!/usr/bin/env bash
# Run by Maven (generate-sources): unpacks the AARs, makes R.java and the binary resource apk
# with Debian's aapt, and builds native-lib for the JVM that runs the tests.
# Arguments: target directory, framework-res.apk, java.home
set -e
T=$1 FRAMEWORK=$2 JAVA_HOME_DIR=$3
mkdir -p "$T/classes" "$T/test-classes" "$T/generated-sources/r" "$T/native" "$T/aar-x"
RES=() PKGS=
unpack() { # $1: folder of copied AARs, $2: where their classes go
    for a in "$1"/*/*.aar; do
        name=$(basename "$(dirname "$a")")
        [ "$1" = "$T/aar-test" ] && [ -e "$T/aar/$name" ] && continue   # already a main dependency
        x=$T/aar-x/$name
        mkdir -p "$x" && unzip -qo "$a" -d "$x"
        for j in "$x/classes.jar" "$x"/libs/*.jar; do
            [ -e "$j" ] && unzip -qo "$j" -x 'META-INF/*' -d "$2"
        done
        if [ -d "$x/res" ]; then
            RES+=(-S "$x/res")
            PKGS+=:$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$x/AndroidManifest.xml" | head -1)
        fi
    done
}
unpack "$T/aar" "$T/classes"
unpack "$T/aar-test" "$T/test-classes"
aapt package -f -m --auto-add-overlay -M src/main/AndroidManifest.xml -I "$FRAMEWORK" \
    -S src/main/res "${RES[@]}" -A src/main/assets --extra-packages "${PKGS#:}" \
    -J "$T/generated-sources/r" -F "$T/resources.ap_"
g++ -shared -fPIC -I"$JAVA_HOME_DIR/include" -I"$JAVA_HOME_DIR/include/linux" \
    src/main/cpp/native-lib.cpp -o "$T/native/libnative-lib.so"
