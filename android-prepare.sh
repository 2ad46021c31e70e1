#!/usr/bin/env bash
# Build step (run by Maven at generate-sources): unpacks the support-library AARs onto the class
# paths, then links the app's and the libraries' resources and the assets with Debian's aapt into
# R.java and the resource apk that Robolectric loads.
set -euo pipefail
cd "$(dirname "$0")"
res=()
packages=()
for scope in main test; do
    dest=target/classes
    [ "$scope" = test ] && dest=target/test-classes
    mkdir -p "$dest"
    for aar in target/aar/"$scope"/*.aar; do
        [ -e "$aar" ] || continue
        dir=target/aar-unpacked/$(basename "$aar" .aar)
        mkdir -p "$dir"
        unzip -qo "$aar" -d "$dir"
        for jar in "$dir"/classes.jar "$dir"/libs/*.jar; do
            if [ -f "$jar" ]; then
                unzip -qo "$jar" -d "$dest" -x 'META-INF/*'
            fi
        done
        if [ "$scope" = main ]; then
            if [ -n "$(ls -A "$dir/res" 2>/dev/null)" ]; then
                res+=(-S "$dir/res")
            fi
            packages+=("$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$dir/AndroidManifest.xml" | head -n 1)")
        fi
    done
done
mkdir -p target/generated-sources/r
aapt package -f -m --auto-add-overlay -M src/main/AndroidManifest.xml -S src/main/res "${res[@]}" \
    -A src/main/assets -I /usr/share/android-framework-res/framework-res.apk \
    --extra-packages "$(IFS=:; echo "${packages[*]}")" -J target/generated-sources/r -F target/app.ap_
