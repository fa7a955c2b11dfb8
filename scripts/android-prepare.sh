#!/bin/bash
# Called by exec-maven-plugin in generate-sources:
#  1. unzips the AARs that maven-dependency-plugin copied to target/aar-files/{main,test};
#  2. puts their classes.jar (and libs/*.jar) into target/classes (main) or target/test-aar-classes (test);
#  3. runs Debian's aapt once over the app's res and every library's res: R.java for the app and
#     each library package, and target/resources.ap_ for Robolectric.
set -euo pipefail

BASEDIR=${1:?usage: android-prepare.sh <basedir>}
T="$BASEDIR/target"
FRAMEWORK_RES=/usr/share/android-framework-res/framework-res.apk
GEN="$T/generated-sources/r"

command -v aapt >/dev/null && command -v unzip >/dev/null && [ -f "$FRAMEWORK_RES" ] ||
  { echo "needs: apt-get install aapt android-framework-res unzip" >&2; exit 1; }

explode() { # <dir of .aar files> <unzip into> <classes into>
  local src=$1 dst=$2 classes=$3 aar name j
  rm -rf "$dst"; mkdir -p "$dst" "$classes"
  for aar in "$src"/*.aar; do
    [ -e "$aar" ] || continue
    name=$(basename "$aar" .aar)
    unzip -q -o "$aar" -d "$dst/$name"
    for j in "$dst/$name/classes.jar" "$dst/$name"/libs/*.jar; do
      [ -f "$j" ] && unzip -q -o "$j" -d "$classes"
    done
  done
  rm -rf "$classes/META-INF"
  return 0
}

explode "$T/aar-files/main" "$T/aars" "$T/classes"
explode "$T/aar-files/test" "$T/test-aars" "$T/test-aar-classes"

# The first -S wins: the app, then libraries, dependents before their dependencies.
PRIORITY="com.balysv.material-ripple com.android.support.design com.android.support.recyclerview-v7
          com.android.support.appcompat-v7 com.android.support.cardview-v7 com.android.support.transition
          com.android.support.coordinatorlayout com.android.support.support-compat"
RES_ARGS=(-S "$BASEDIR/src/main/res")
declare -A seen=()
for name in $PRIORITY $(ls "$T/aars"); do
  [ -n "${seen[$name]:-}" ] && continue; seen[$name]=1
  [ -d "$T/aars/$name/res" ] && RES_ARGS+=(-S "$T/aars/$name/res")
done

APP_PKG=$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$BASEDIR/src/main/AndroidManifest.xml" | head -1)
EXTRA_PKGS=$(for m in "$T"/aars/*/AndroidManifest.xml; do sed -n 's/.*package="\([^"]*\)".*/\1/p' "$m" | head -1; done \
             | grep -vx "$APP_PKG" | sort -u | paste -sd: -)

rm -rf "$GEN"; mkdir -p "$GEN"
aapt package -f -m --auto-add-overlay \
  -M "$BASEDIR/src/main/AndroidManifest.xml" \
  -I "$FRAMEWORK_RES" \
  "${RES_ARGS[@]}" \
  --extra-packages "$EXTRA_PKGS" \
  -J "$GEN" \
  -F "$T/resources.ap_"
