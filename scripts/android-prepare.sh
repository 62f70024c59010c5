#!/usr/bin/env bash
# Does the Android Gradle plugin's part of the build for Maven: puts the classes of the AAR
# libraries (copied to target/aars) on the class path, links the app's and the libraries'
# resources with Debian's aapt into target/resources.ap_ with the libraries' R classes, and lays
# out the Kotlin sources without the classes left out of the build (README).
set -euo pipefail
cd "$(dirname "$0")/.."
T=target
rm -rf "$T/aar" "$T/res-libs" "$T/kotlin-src" "$T/generated-sources/r"
mkdir -p "$T/aar" "$T/res-libs" "$T/classes" "$T/generated-sources/r" "$T/assets"

res_args=()
packages=()
for aar in "$T"/aars/*.aar; do
  name=$(basename "$aar" .aar)
  dir="$T/aar/$name"
  unzip -q -o "$aar" -d "$dir"
  for jar in "$dir"/classes.jar "$dir"/libs/*.jar; do
    [ -f "$jar" ] && unzip -q -o "$jar" -d "$T/classes"
  done
  if [ -d "$dir/res" ] && [ -n "$(ls -A "$dir/res")" ]; then
    cp -r "$dir/res" "$T/res-libs/$name"
    res_args+=(-S "$T/res-libs/$name")
  fi
  if [ -s "$dir/R.txt" ]; then
    packages+=("$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$dir/AndroidManifest.xml" | head -1)")
  fi
done
# aapt 1 reads neither <id name="x"/> nor the API 31 attribute android:lStar.
find "$T/res-libs" -name '*.xml' -exec sed -i -e 's/<id name=/<item type="id" name=/g' \
  -e '/android:lStar/d' {} +

extra=$(IFS=:; echo "${packages[*]}")
aapt package -f -m --auto-add-overlay --no-version-vectors \
  -M src/main/AndroidManifest.xml \
  -I /usr/share/android-framework-res/framework-res.apk \
  -S src/main/res "${res_args[@]}" \
  --extra-packages "$extra" \
  -J "$T/generated-sources/r" -F "$T/resources.ap_"
# The app's R is checked in (src/main/java), with the same ids (res/values/public.xml).
rm "$T/generated-sources/r/com/pelnodor/securityconnect/R.java"

cp -rs "$PWD/src/main/java" "$T/kotlin-src"
rm -r "$T/kotlin-src/com/pelnodor/securityconnect/data/awg" \
  "$T/kotlin-src/com/pelnodor/securityconnect/data/dc" \
  "$T/kotlin-src/com/pelnodor/securityconnect/data/remote/api/dto/dc_config"
