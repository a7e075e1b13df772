#!/usr/bin/env bash
# In the current worktree: compiles; every file under src/main/java with an error goes back on build/left-out.txt; repeats until it compiles.
set -u
for i in $(seq 1 25); do
  mvn -B -q -o test-compile > /tmp/fixpoint.$$.log 2>&1 && { echo "compiles after $i rounds"; exit 0; }
  bad=$(grep -oE "target/src-filtered/[^:]+\.(java|kt)" /tmp/fixpoint.$$.log | sed 's|target/src-filtered/||' | sort -u)
  if [ -z "$bad" ]; then echo "errors outside src/main/java:"; grep -E "^\[ERROR\]" /tmp/fixpoint.$$.log | head -20; exit 1; fi
  echo "round $i: leaving out $(echo "$bad" | wc -l) files: $(echo $bad | cut -c1-300)"
  { cat build/left-out.txt; echo "$bad"; } | sort -u -o build/left-out.txt
done
exit 1
