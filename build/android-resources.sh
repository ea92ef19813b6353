#!/usr/bin/env bash
# Run by Maven (generate-sources) with the build folder as $1: unpacks the AARs that
# maven-dependency-plugin copied to $1/aars, puts their classes on the class paths, runs Debian's
# aapt for R.java and the resource APK, and writes Robolectric's test_config.properties.
set -euo pipefail
base=$(cd "$(dirname "$0")/.." && pwd)
out=$(cd "$1" && pwd)
framework=/usr/share/android-framework-res/framework-res.apk
rm -rf "$out/aar" "$out/generated-sources/aapt"
mkdir -p "$out/aar" "$out/classes" "$out/test-classes" "$out/generated-sources/aapt"

res_args=()
packages=()
for scope in compile test; do
  [ -d "$out/aars/$scope" ] || continue
  [ "$scope" = compile ] && classes="$out/classes" || classes="$out/test-classes"
  for aar in "$out/aars/$scope"/*.aar; do
    dir="$out/aar/$(basename "$aar" .aar)"
    unzip -q -o "$aar" -d "$dir"
    for jar in "$dir"/classes.jar "$dir"/libs/*.jar; do
      [ -f "$jar" ] && unzip -q -o "$jar" -d "$classes"
    done
    [ "$scope" = compile ] || continue
    if [ -d "$dir/res" ] && [ -n "$(ls -A "$dir/res")" ]; then
      # aapt 1 rejects a format on android: attributes inside declare-styleable.
      find "$dir/res" -path '*values*' -name '*.xml' \
        -exec sed -i -E 's/<attr format="[^"]*" name="android:/<attr name="android:/g' {} +
      res_args+=(-S "$dir/res")
    fi
    pkg=$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$dir/AndroidManifest.xml" | head -n 1)
    # The first commit holds androidx.lifecycle.viewmodel.savedstate.R itself.
    if [ -s "$dir/R.txt" ] && [ -n "$pkg" ] && [ "$pkg" != androidx.lifecycle.viewmodel.savedstate ]; then
      packages+=("$pkg")
    fi
  done
done

assets=()
[ -d "$base/src/main/assets" ] && assets=(-A "$base/src/main/assets")
extra=$(IFS=:; echo "${packages[*]}")
aapt package -f -m --auto-add-overlay \
  -M "$base/src/main/AndroidManifest.xml" -S "$base/src/main/res" "${res_args[@]}" "${assets[@]}" \
  -I "$framework" -J "$out/generated-sources/aapt" -F "$out/resources.ap_" \
  --extra-packages "$extra"

# R classes go straight to the class folder: compiled from source they hide nested library
# classes of the same packages from the Kotlin compiler.
find "$out/generated-sources/aapt" -name R.java -print0 | xargs -0 javac -nowarn -encoding UTF-8 -d "$out/classes"

mkdir -p "$out/test-classes/com/android/tools"
cat > "$out/test-classes/com/android/tools/test_config.properties" <<EOF
android_merged_manifest=$base/src/main/AndroidManifest.xml
android_resource_apk=$out/resources.ap_
android_custom_package=com.fenleno.esystudy
EOF
