#!/usr/bin/env bash
# Run by Maven (exec-maven-plugin, generate-sources) in the project dir, after
# maven-dependency-plugin:build-classpath wrote the AARs' paths (Maven's order) to target/aars.txt.
set -euo pipefail
command -v aapt >/dev/null || { echo "no aapt: apt-get install -y aapt android-framework-res" >&2; exit 1; }
GEN=target/generated-sources/r
rm -rf "$GEN" target/aar target/classes && mkdir -p "$GEN" target/aar target/classes
res=(-S src/main/res) pkgs=() n=0 supres=src/main/res axres=   # first -S wins: app, then AARs in order
IFS=: read -ra aars < target/aars.txt || true                  # (the file has no final newline)
for a in "${aars[@]}"; do
  d=target/aar/$((n += 1))-$(basename "$a" .aar)
  unzip -qo "$a" -d "$d"
  for j in "$d"/classes.jar "$d"/libs/*.jar; do                # AAR code straight into target/classes
    [ -f "$j" ] && unzip -qo "$j" -d target/classes
  done
  if [ -d "$d"/res ]; then
    res+=(-S "$d"/res)
    if [[ $a == */androidx/* ]]; then axres+=" $d/res"; else supres+=" $d/res"; fi
  fi
  # an R class for every library that has resource symbols
  [ -s "$d"/R.txt ] && pkgs+=("$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$d"/AndroidManifest.xml | head -1)")
done
# AndroidX AARs (here only for zoomage 1.3.1) redefine the support library's attrs, and aapt 1 stops on
# a second definition of an enum/flag attr: in their res/ make such attrs plain references, or drop them.
[ -n "$axres" ] && python3 - "$supres" "$axres" <<'PY'
import glob, sys, xml.etree.ElementTree as ET
files = lambda dirs: [f for d in dirs.split() for f in glob.glob(d + '/values*/*.xml')]
defined = {a.get('name') for f in files(sys.argv[1]) for a in ET.parse(f).iter('attr') if a.get('format') or len(a)}
for f in files(sys.argv[2]):
    tree = ET.parse(f); root = tree.getroot()
    for a in [a for a in root.findall('attr') if a.get('name') in defined]: root.remove(a)
    for a in [a for s in root.iter('declare-styleable') for a in s.findall('attr') if a.get('name') in defined]:
        a.attrib.pop('format', None); a[:] = []
    tree.write(f, encoding='utf-8', xml_declaration=True)
PY
assets=(); [ -d src/main/assets ] && assets=(-A src/main/assets)
aapt package -f -m --auto-add-overlay -M src/main/AndroidManifest.xml \
  -I /usr/share/android-framework-res/framework-res.apk "${res[@]}" "${assets[@]}" \
  --extra-packages "$(IFS=:; echo "${pkgs[*]}")" -J "$GEN" -F target/resources.ap_
pkg=$(sed -n 's/.*package="\([^"]*\)".*/\1/p' src/main/AndroidManifest.xml | head -1)
cat > "$GEN/${pkg//.//}/BuildConfig.java" <<EOF   # what Gradle would generate for a debug build
package $pkg;
public final class BuildConfig {
  public static final boolean DEBUG = true;
  public static final String APPLICATION_ID = "$pkg", BUILD_TYPE = "debug", FLAVOR = "";
}
EOF
echo "aapt: ${#aars[@]} AARs, ${#pkgs[@]} library R classes -> target/resources.ap_"
