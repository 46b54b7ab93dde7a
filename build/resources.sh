#!/usr/bin/env bash
# Unpacks the aars copied into target/aar (classes onto the class path, res for aapt) and
# compiles the app's and the libraries' resources with aapt v1 into target/passwordoid.ap_,
# writing the libraries' R classes into target/generated-sources/r.
set -euo pipefail
cd "$(dirname "$0")/.."
T=target
FRAMEWORK=/usr/share/android-framework-res/framework-res.apk
rm -rf $T/aar-x $T/generated-sources/r && mkdir -p $T/aar-x $T/classes $T/test-classes $T/generated-sources/r
res_args=() packages=()
unpack() { # aar, classes dir
  local name dir
  name=$(basename "$1" .aar) dir=$T/aar-x/$(basename "$1" .aar)
  unzip -q -o "$1" -d "$dir"
  [ -f "$dir/classes.jar" ] && unzip -q -o "$dir/classes.jar" -d "$2"
  for jar in "$dir"/libs/*.jar; do [ -f "$jar" ] && unzip -q -o "$jar" -d "$2"; done
  if [ -d "$dir/res" ] && [ -n "$(ls -A "$dir/res")" ]; then
    # aapt v1 knows neither aapt2's <id name> form nor format on android: attrs, nor -v30+ folders.
    find "$dir/res" -maxdepth 1 -type d -regex '.*-v\(3[0-9]\|[4-9][0-9]\).*' -exec rm -rf {} +
    find "$dir/res" -name '*.xml' -path '*values*' -exec sed -i -E \
      -e 's#<id name="([^"]+)"\s*/>#<item type="id" name="\1"/>#g' \
      -e 's#(<attr) format="[^"]*" (name="android:[^"]+")#\1 \2#g' \
      -e 's#(<attr name="android:[^"]+") format="[^"]*"#\1#g' {} +
    res_args+=(-S "$dir/res")
    packages+=("$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$dir/AndroidManifest.xml" | head -1)")
  fi
  return 0
}
for aar in $T/aar/*.aar; do unpack "$aar" $T/classes; done
for aar in $T/aar-test/*.aar; do unpack "$aar" $T/test-classes; done
# Library layouts may use an id before its @+id: declare all of them up front.
mkdir -p $T/aar-x/ids/res/values
{ echo '<resources>'
  grep -rhoE '@\+id/[A-Za-z0-9_]+' $T/aar-x/*/res | sed 's#@+id/##' | sort -u | sed 's#.*#  <item type="id" name="&"/>#'
  echo '</resources>'; } > $T/aar-x/ids/res/values/ids.xml
aapt package -f -m --auto-add-overlay --non-constant-id -M src/main/AndroidManifest.xml \
  -S src/main/res "${res_args[@]}" -S $T/aar-x/ids/res -I $FRAMEWORK \
  --extra-packages "$(IFS=:; echo "${packages[*]}")" -J $T/generated-sources/r -F $T/passwordoid.ap_
# The app's own R is src/main/java/com/dortezo/oleg/passwordoid/R.java.
rm -f $T/generated-sources/r/com/dortezo/oleg/passwordoid/R.java
# ThisApp loads SQLCipher's native library, which has no JVM build: an empty stand-in library
# loads in its place (the stand-in in stubs/net/zetetic hands the work on to sqlite-jdbc).
mkdir -p $T/native && gcc -shared -o $T/native/libsqlcipher.so -x c /dev/null
