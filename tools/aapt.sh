#!/bin/bash
# Unpacks the AARs that maven-dependency-plugin copied and makes R and resources.ap_ with aapt.
# Called by the build (pom.xml, generate-sources) with the build directory as its argument.
set -e
target=$1
rm -rf "$target/aar" "$target/generated-sources/r"
mkdir -p "$target/aar" "$target/generated-sources/r" "$target/classes" "$target/test-classes"
res=()
packages=()
for kind in main test; do
    for f in "$target"/aar-$kind/*.aar; do
        [ -e "$f" ] || continue
        d="$target/aar/$(basename "$f" .aar)"
        unzip -qo "$f" -d "$d"
        if [ $kind = main ]; then out="$target/classes"; else out="$target/test-classes"; fi
        # exit code 11: a classes.jar with nothing but META-INF (support-v4 is such an umbrella)
        unzip -qo "$d/classes.jar" -d "$out" -x 'META-INF/*' || [ $? -eq 11 ]
        if [ $kind = main ]; then
            [ -d "$d/res" ] && res+=(-S "$d/res")
            packages+=("$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$d/AndroidManifest.xml" | head -1)")
        fi
    done
done
aapt package -f -m --auto-add-overlay \
    -M src/main/AndroidManifest.xml -S src/main/res "${res[@]}" \
    -I /usr/share/android-framework-res/framework-res.apk \
    -J "$target/generated-sources/r" -F "$target/resources.ap_" \
    --extra-packages "$(IFS=:; echo "${packages[*]}")"
