#!/usr/bin/env bash
# The Android steps Maven has no plugin for, run at generate-sources:
#   1. unpack the AARs that dependency:copy-dependencies put in target/aars and target/test-aars, and put
#      their classes (classes.jar, libs/*.jar) into target/classes and target/test-classes;
#   2. make the R classes with Debian's aapt from src/main/res and the AARs' res, compile them into
#      target/classes, and write target/resources.ap_ for Robolectric;
#   3. link the parts of src/main/java that are in the build into target/parts.
# Usage: prepare.sh <target dir> <extra R packages a:b:c> <parts or globs under src/main/java...>
set -euo pipefail
target=$1
extra_packages=$2
shift 2
base=$(cd "$(dirname "$0")/.." && pwd)
framework=/usr/share/android-framework-res/framework-res.apk

unpack() { # <aar dir> <unpack dir> <classes dir>
    mkdir -p "$3"
    for aar in "$1"/*.aar; do
        [ -e "$aar" ] || continue
        dir="$2/$(basename "$aar" .aar)"
        if [ ! -d "$dir" ] || [ "$aar" -nt "$dir" ]; then
            rm -rf "$dir"
            mkdir -p "$dir"
            unzip -q -o "$aar" -d "$dir"
            # aapt v1 does not read these forms of AndroidX's values
            find "$dir/res" -path '*/values*' -name '*.xml' -exec sed -i -E \
                -e 's|<id name="([^"]*)"\s*/>|<item type="id" name="\1"/>|g' \
                -e 's|<attr name="android:lStar"\s*/>|<attr name="android_lStar" format="float"/>|g' \
                -e 's|<attr name="(android:[^"]*)" format="[^"]*"|<attr name="\1"|g' \
                -e 's|<attr format="[^"]*" name="(android:[^"]*)"|<attr name="\1"|g' \
                {} + 2>/dev/null || true
        fi
        for jar in "$dir/classes.jar" "$dir"/libs/*.jar; do
            if [ -e "$jar" ]; then unzip -q -o "$jar" -d "$3"; fi
        done
    done
}

unpack "$target/aars" "$target/aar" "$target/classes"
unpack "$target/test-aars" "$target/test-aar" "$target/test-classes"

# R: only when the manifest, the resources or the AARs changed
stamp=$( (cat "$base/src/main/AndroidManifest.xml"; find "$base/src/main/res" -type f -exec cat {} +; ls "$target/aars"; echo "$extra_packages") | md5sum)
if [ "$(cat "$target/r.stamp" 2>/dev/null)" != "$stamp" ] || [ ! -e "$target/resources.ap_" ]; then
    res_args=(-S "$base/src/main/res")
    packages=$extra_packages
    for dir in "$target"/aar/*/; do
        if [ -d "$dir/res" ]; then res_args+=(-S "$dir/res"); fi
        if [ -s "$dir/R.txt" ]; then
            packages="$packages:$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$dir/AndroidManifest.xml" | head -n 1)"
        fi
    done
    rm -rf "$target/generated-sources/r"
    mkdir -p "$target/generated-sources/r"
    aapt package -f -m --auto-add-overlay -M "$base/src/main/AndroidManifest.xml" -I "$framework" \
        "${res_args[@]}" --extra-packages "$packages" -J "$target/generated-sources/r" -F "$target/resources.ap_"
    find "$target/generated-sources/r" -name R.java > "$target/r-sources.txt"
    javac --release 11 -nowarn -encoding UTF-8 -d "$target/classes" @"$target/r-sources.txt"
    echo "$stamp" > "$target/r.stamp"
fi

# The parts in the build
rm -rf "$target/parts"
cd "$base/src/main/java"  # parts may be globs, e.g. com/fenvozo/auth/*.kt
for part in $*; do  # one argument per part, or one with all of them
    mkdir -p "$(dirname "$target/parts/$part")"
    cp -rs "$base/src/main/java/$part" "$target/parts/$part"  # file links: kotlinc skips linked folders
done
