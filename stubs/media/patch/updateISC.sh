#!/bin/sh
# Stand-in for the console's fix tool: applies the fixes of -fixList (separated by commas) that
# are in -fixDIR to the console at -installDIR, recording each in <installDIR>/fixes.log.
while [ $# -gt 0 ]; do
  case $1 in
    -installDIR) dir=$2; shift ;;
    -fixDIR) fixdir=$2; shift ;;
    -fixList) fixes=$(echo "$2" | tr , ' '); shift ;;
  esac
  shift
done
[ -d "$dir" ] || { echo "updateISC: no console at $dir" >&2; exit 1; }
for fix in $fixes; do
  [ -e "$fixdir/$fix" ] || { echo "updateISC: fix $fix is not in $fixdir" >&2; exit 1; }
done
for fix in $fixes; do echo "$fix" >> "$dir/fixes.log"; echo "updateISC: applied $fix"; done
